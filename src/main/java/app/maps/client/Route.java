/*
 * Holds one route: legs, bounds, overview polyline, warnings, waypoint order and summary.
 */
package app.maps.client;

import java.util.List;

@SuppressWarnings("rawtypes")
public final class Route {
	public String copyrights;
	public Polyline overviewPolyline;
	public List warnings;
	public List waypointOrder;
	public Bounds bounds;
	public List legs;
	public String summary;
}
