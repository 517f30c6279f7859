/*
 * Lists autocomplete reply statuses; fromValue matches text without regard to case and returns
 * null when no constant matches.
 */
package app.maps.client;

public enum PlacesStatus {
	OK("OK"),
	ZERO_RESULTS("ZERO_RESULTS"),
	OVER_QUERY_LIMIT("OVER_QUERY_LIMIT"),
	REQUEST_DENIED("REQUEST_DENIED"),
	INVALID_REQUEST("INVALID_REQUEST");

	private final String value;

	private PlacesStatus(String value) {
		this.value = value.toLowerCase();
	}

	public static PlacesStatus fromValue(String value) {
		String compared = value.toLowerCase();
		// A null argument throws NullPointerException.
		for (PlacesStatus status : values())
			if (status.value.equals(compared))
				return status;

		return null;
	}
}
