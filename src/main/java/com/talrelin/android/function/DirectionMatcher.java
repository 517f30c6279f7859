/*
 * Accepts only a Trip whose directionId equals the configured one; a null configured id, or any
 * other type, never matches.
 */
package com.talrelin.android.function;

import com.talrelin.android.model.Trip;

/**
 * matches a {@link Trip} by direction id.
 */
public final class DirectionMatcher implements Matcher 
{
	/** a trip has this direction. */
	private final String directionId;
	
	public DirectionMatcher(String directionId)
	{
        this.directionId = directionId;
	}
	
	@Override
    public final boolean matches(Object object)
    {
    	if (directionId != null && object instanceof Trip) {
			final Trip trip = (Trip) object;
			// Calling equals on directionId lets a trip with a null directionId fail instead of
			// throwing.
			return directionId.equals(trip.directionId);
    	}
	    return false;
	}
	
	@Override
    public final String toString()
    {
	    return String.format("DirectionIDMatches:%s", directionId);
    }
}
