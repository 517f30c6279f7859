/*
 * Accepts a StopInfo whose key equals the configured zone key; a stop with a null key, or any
 * other object, fails.
 */
package com.talrelin.android.function;

import com.talrelin.android.model.StopInfo;

/**
 * matches a {@link StopInfo} by zone key.
 */
public final class ZoneMatcher implements Matcher 
{
	/** the zone key to match. */
	private final String zoneKey;

	public ZoneMatcher(String text)
	{
        this.zoneKey = text;
	}
	
	@Override
	public final boolean matches(Object object)
	{
		if (object instanceof StopInfo) {
			final StopInfo stop = (StopInfo) object;
			if (stop.key != null) {
				// zoneKey must be non-null here, since equals is called on it.
				return zoneKey.equals(stop.key);
			}
		}
		return false;
	}
	
	@Override
    public final String toString()
    {
	    return String.format("ZoneKeyMatches:%s", zoneKey);
    }
}
