/*
 * Holds the input text, location and filters for an autocomplete query.
 */
package app.maps.client;

public final class PlacesAutocompleteRequest {
	public boolean sensor;
	public Coordinate location;
	public String input;
	public int offset;
	public int radius;
	public String types;
	public String language;
	public String components;
	public String key;
}
