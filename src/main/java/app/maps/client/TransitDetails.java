/*
 * Holds a transit ride's stops, times, headsign, headway, stop count and line.
 */
package app.maps.client;

public final class TransitDetails {
	public TransitStop arrivalStop;
	public TimeValue arrivalTime;
	public TransitStop departureStop;
	public TimeValue departureTime;
	public String headsign;
	public int headway;
	public int numStops;
	public TransitLine line;
}
