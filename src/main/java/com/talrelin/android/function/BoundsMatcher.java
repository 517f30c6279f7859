package com.talrelin.android.function;

import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Polyline;
import com.talrelin.android.model.StopInfo;

/**
 * matches a {@link StopInfo} whose bounds contain a {@link LatLng2}.
 */
public final class BoundsMatcher implements Matcher 
{
	/** the point to test. */
	private final LatLng2 point;
	
	public BoundsMatcher(double lat, double lng)
	{
		this(new LatLng2(lat, lng));
	}
	
	private BoundsMatcher(final LatLng2 point)
	{
        this.point = point;
	}
	
	@Override
    public final boolean matches(Object object)
    {
		if (!(object instanceof StopInfo)) {
			return false;
		}
		else {
			final StopInfo stop = (StopInfo) object;
			// The stop aliases are read as coordinates of the box corners.
			final Polyline poly = Polyline.fromCoordinates(stop.aliases);
			return contains(point, poly);
		}
	}
	
	@Override
    public final String toString()
    {
	    return String.format("InBounds:%s", point);
    }
	
	/**
	 * returns {@code true} only when {@code polyline} has two corner points
	 * and {@code point} lies within the box they span.
	 */
	private static boolean contains(final LatLng2 point, final Polyline polyline)
	{
		if (polyline.points.size() == 2)
		{
			final LatLng2 stop0 = (LatLng2) polyline.points.get(0);
			final LatLng2 stop1 = (LatLng2) polyline.points.get(1);

			// The first point must lie at or above and at or left of the target, the second at or
			// below and at or right of it; points given in another order never match.
			return stop0.getLat() >= point.getLat() &&
            	   stop0.getLng() <= point.getLng() &&
            	   stop1.getLat() <= point.getLat() &&
            	   stop1.getLng() >= point.getLng();
		}
		// Polylines with any point count other than two never match.
		return false;
	}
}
