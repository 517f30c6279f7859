/*
 * Holds a polyline's points as a single string.
 */
package app.maps.client;

@SuppressWarnings("rawtypes")
public final class Polyline {
	public String points;
}
