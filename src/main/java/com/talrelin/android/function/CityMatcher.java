package com.talrelin.android.function;

import com.talrelin.android.model.StopInfo;

/**
 * matches a {@link StopInfo} or a {@link String} to a city.
 */
public final class CityMatcher implements Matcher 
{
	/** the city to match. */
	private final String city;
	
	public CityMatcher(String city)
	{
        this.city = city;
	}
	
	@Override
    public final boolean matches(Object object)
    {
    	// For a stop the city is compared against its name field.
    	if (object instanceof StopInfo) {
			final StopInfo stop = (StopInfo) object;
			// A null city throws on any stop or string.
			return city.equals(stop.name);
    	}
    	if (object instanceof String) {
    		return city.equals(object);
    	}
	    return false;
	}
	
	@Override
    public final String toString()
    {
	    return String.format("MatchesCity:%s", city);
    }
}
