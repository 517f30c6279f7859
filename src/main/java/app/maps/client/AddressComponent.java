package app.maps.client;

/**
 * Holds the long and short names of one address part.
 */
public final class AddressComponent {
	public String longName;
	public String shortName;
	public String type;
}
