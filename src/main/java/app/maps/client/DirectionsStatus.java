/*
 * Lists directions reply statuses; fromValue maps status text to a constant without regard to
 * case.
 */
package app.maps.client;

public enum DirectionsStatus {
	INVALID_REQUEST("INVALID_REQUEST"),
	MAX_WAYPOINTS_EXCEEDED("MAX_WAYPOINTS_EXCEEDED"),
	NOT_FOUND("NOT_FOUND"),
	OK("OK"),
	OVER_QUERY_LIMIT("OVER_QUERY_LIMIT"),
	REQUEST_DENIED("REQUEST_DENIED"),
	UNKNOWN_ERROR("UNKNOWN_ERROR"),
	ZERO_RESULTS("ZERO_RESULTS");

	private final String value;

	private DirectionsStatus(String value) {
		this.value = value.toLowerCase();
	}

	public static DirectionsStatus fromValue(String value) {
		String compared = value.toLowerCase();
		// For example "ok" or "OK" gives OK; unmatched text gives null, and a null argument throws
		// NullPointerException.
		for (DirectionsStatus status : values())
			if (status.value.equals(compared))
				return status;

		return null;
	}
}
