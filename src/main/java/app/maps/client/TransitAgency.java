package app.maps.client;

/**
 * Holds a transit agency's name, phone and url, all possibly null.
 */
public final class TransitAgency {
	public String name;
	public String phone;
	public String url;
}
