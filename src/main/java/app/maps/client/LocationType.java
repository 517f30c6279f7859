/*
 * Lists location precision kinds; fromValue maps text to a constant ignoring case, or to null when
 * none matches.
 */
package app.maps.client;

public enum LocationType {
	ROOFTOP("ROOFTOP"),
	RANGE_INTERPOLATED("RANGE_INTERPOLATED"),
	GEOMETRIC_CENTER("GEOMETRIC_CENTER"),
	APPROXIMATE("APPROXIMATE");

	private final String value;

	private LocationType(String value) {
		this.value = value.toLowerCase();
	}

	public static LocationType fromValue(String value) {
		// So "rooftop" gives ROOFTOP.
		String compared = value.toLowerCase();
		for (LocationType type : values())
			if (type.value.equals(compared))
				return type;

		return null;
	}
}
