package com.talrelin.android.function;

import com.talrelin.android.model.FavoriteType;
import com.talrelin.android.model.Place;

/**
 * matches a {@link Place} or a {@link FavoriteType} against the label of a {@link FavoriteType}.
 */
public final class StopMatcher implements Matcher 
{
	/** the label to match. */
	private final String label;
	
	/**
	 * The label of the given type is captured once, at construction.
	 */
	public StopMatcher(FavoriteType type)
	{
        this(type.getLabel());
	}
	
	private StopMatcher(String label)
	{
        this.label = label;
	}
	
	@Override
    public final boolean matches(Object object)
    {
    	// For a place the label is compared with its address.
    	if (object instanceof Place) {
			final Place place = (Place) object;
			// A null label throws for places and favorite types.
			return label.equals(place.address);
    	}
    	else if (object instanceof FavoriteType) {
    		return label.equals(((FavoriteType) object).getLabel());
    	}
	    return false;
	}
}
