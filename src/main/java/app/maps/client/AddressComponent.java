/*
 * Holds one named part of a geocoded address, with its type labels.
 */
package app.maps.client;

import java.util.Collection;

@SuppressWarnings("rawtypes")
public final class AddressComponent {
	public String longName;
	public String shortName;
	public Collection types;
}
