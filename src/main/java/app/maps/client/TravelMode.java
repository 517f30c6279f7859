/*
 * Lists travel modes, each with a lowercase value that getValue returns for the directions mode
 * parameter; fromValue matches case-insensitively.
 */
package app.maps.client;

public enum TravelMode {
	BICYCLING("bicycling"), DRIVING("driving"), TRANSIT("transit"), WALKING("walking");

	private final String value;

	private TravelMode(String value) {
		this.value = value.toLowerCase();
	}

	public static TravelMode fromValue(String value) {
		String compared = value.toLowerCase();
		for (TravelMode mode : values())
			if (mode.value.equals(compared))
				return mode;

		return null;
	}

	public final String getValue() {
		return value;
	}
}
