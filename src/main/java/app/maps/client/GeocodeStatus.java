/*
 * Lists geocoding reply statuses; fromValue matches text case-insensitively, returning null for
 * unknown text.
 */
package app.maps.client;

public enum GeocodeStatus {
	OK("OK"),
	ZERO_RESULTS("ZERO_RESULTS"),
	OVER_QUERY_LIMIT("OVER_QUERY_LIMIT"),
	REQUEST_DENIED("REQUEST_DENIED"),
	INVALID_REQUEST("INVALID_REQUEST"),
	UNKNOWN_ERROR("UNKNOWN_ERROR");

	private final String value;

	private GeocodeStatus(String value) {
		this.value = value.toLowerCase();
	}

	public static GeocodeStatus fromValue(String value) {
		// A null argument throws NullPointerException here, before any comparison.
		String compared = value.toLowerCase();
		for (GeocodeStatus status : values())
			if (status.value.equals(compared))
				return status;

		return null;
	}
}
