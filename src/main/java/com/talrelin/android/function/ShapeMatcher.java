/*
 * Accepts a Path whose id equals the configured shape id; a null shape id, or any non-Path, never
 * matches.
 */
package com.talrelin.android.function;

import com.talrelin.android.model.Path;

/**
 * matches a {@link Path} by shape id.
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
		if (shapeId != null && object instanceof Path) {
			final Path path = (Path) object;
			// Calling equals on shapeId lets a path with a null id fail instead of throwing.
			return shapeId.equals(path.id);
		}
	    return false;
	}
	
	@Override
    public final String toString()
    {
	    return String.format("MatchesShapeID:%s", shapeId);
    }
}
