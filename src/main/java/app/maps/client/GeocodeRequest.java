/*
 * Holds the key, address and options for a geocoding query.
 */
package app.maps.client;

public final class GeocodeRequest {
	public boolean sensor;
	public Place address;
	public String region;
	public String language;
	public String key;
}
