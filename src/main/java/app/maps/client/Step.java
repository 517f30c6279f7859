/*
 * Holds one route step: measures, endpoints, polyline, instructions, travel mode, transit details
 * and nested steps.
 */
package app.maps.client;

import java.util.List;

@SuppressWarnings("rawtypes")
public final class Step {
	public Measure distance;
	public Measure duration;
	public Place endLocation;
	public Place startLocation;
	public Polyline polyline;
	public String htmlInstructions;
	public String maneuver;
	public TravelMode travelMode;
	public TransitDetails transitDetails;
	public List steps;
}
