/*
 * Holds directions query options and renders them as a URL path with an encoded query string.
 */
package app.maps.client;

import java.util.List;

public final class DirectionsRequest {
	public List avoid;
	public long arrivalTime; /* milliseconds */
	public long departureTime; /* milliseconds */
	public Place origin;
	public Place destination;
	public boolean alternatives;
	public boolean sensor;
	public List waypoints;
	public TravelMode mode;
	public String region;
	public String language;

	public final String toUrl(String path) {
		UrlBuilder builder = new UrlBuilder();
		builder.put("origin", origin);
		builder.put("destination", destination);
		builder.putBoolean("sensor", sensor);
		// Times are stored in milliseconds but sent as whole seconds, so 90500 becomes 90; a zero
		// time is left out by putLong.
		builder.putLong("arrival_time", arrivalTime / 1000);
		builder.putLong("departure_time", departureTime / 1000);
		builder.put("region", region);
		builder.put("language", language);
		builder.putBoolean("alternatives", alternatives);
		builder.putList("avoid", avoid);
		// mode must be set before toUrl, since getValue is called on it directly.
		builder.put("mode", mode.getValue());
		builder.putList("waypoints", waypoints);

		return builder.toUrl(path);
	}
}
