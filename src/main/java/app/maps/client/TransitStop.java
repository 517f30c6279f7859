/*
 * Holds a transit stop's name and coordinate.
 */
package app.maps.client;

public final class TransitStop {
	public Coordinate location;
	public String name;
}
