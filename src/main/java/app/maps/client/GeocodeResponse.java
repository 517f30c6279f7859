/*
 * Holds geocoding results, their status and any error message.
 */
package app.maps.client;

import java.util.Collection;

@SuppressWarnings("rawtypes")
public final class GeocodeResponse {
	public Collection results;
	public GeocodeStatus status;
	public String errorMessage;
}
