/*
 * Holds a geocoded point, its precision type and its viewport.
 */
package app.maps.client;

public final class Geometry {
	public Coordinate location;
	public LocationType locationType;
	public Bounds viewport;
}
