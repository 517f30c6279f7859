/*
 * Holds one geocoding match: address parts, types, geometry and formatted text.
 */
package app.maps.client;

import java.util.Collection;

@SuppressWarnings("rawtypes")
public final class GeocodeResult {
	public Collection addressComponents;
	public Collection types;
	public Geometry geometry;
	public String formattedAddress;
}
