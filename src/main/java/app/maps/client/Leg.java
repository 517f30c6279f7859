/*
 * Holds one route leg: endpoints, measures, times and its list of steps.
 */
package app.maps.client;

import java.util.List;

@SuppressWarnings("rawtypes")
public final class Leg {
	public Place endLocation;
	public Measure distance;
	public Measure duration;
	public Measure durationInTraffic;
	public TimeValue arrivalTime;
	public TimeValue departureTime;
	public Place startLocation;
	public List steps;
}
