/*
 * Holds a rectangle given by its northeast and southwest corner coordinates.
 */
package app.maps.client;

public final class Bounds {
	public Coordinate northeast;
	public Coordinate southwest;
}
