package com.talrelin.android.function;

import com.talrelin.android.model.Path2;

/**
 * matches a {@link Path2} by shape id.
 */
public final class ShapeMatcher implements Matcher 
{
	/** a distinct shape.  */
	private final String shapeId;

	public ShapeMatcher(String id)
	{
        this.shapeId = id;
	}
	
	@Override
    public final boolean matches(Object object)
    {
		// A null shape id never matches.
		if (shapeId != null && object instanceof Path2) {
			final Path2 result = (Path2) object;
			return shapeId.equals(result.id);
		}
	    return false;
	}
	
	@Override
    public final String toString()
    {
	    return String.format("MatchesShapeID:%s", shapeId);
    }
}
