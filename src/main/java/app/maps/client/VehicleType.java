/*
 * Lists transit vehicle kinds; fromValue maps text to a constant ignoring case, returning null
 * when nothing matches.
 */
package app.maps.client;

public enum VehicleType {
	BUS("BUS"),
	CABLE_CAR("CABLE_CAR"),
	COMMUTER_TRAIN("COMMUTER_TRAIN"),
	FERRY("FERRY"),
	FUNICULAR("FUNICULAR"),
	GONDOLA_LIFT("GONDOLA_LIFT"),
	HEAVY_RAIL("HEAVY_RAIL"),
	HIGH_SPEED_TRAIN("HIGH_SPEED_TRAIN"),
	INTERCITY_BUS("INTERCITY_BUS"),
	METRO_RAIL("METRO_RAIL"),
	MONORAIL("MONORAIL"),
	OTHER("OTHER"),
	RAIL("RAIL"),
	SHARE_TAXI("SHARE_TAXI"),
	SUBWAY("SUBWAY"),
	TRAM("TRAM"),
	TROLLEYBUS("TROLLEYBUS");

	private final String value;

	private VehicleType(String value) {
		// Values are stored lowercase, so fromValue compares both sides in the same case.
		this.value = value.toLowerCase();
	}

	public static VehicleType fromValue(String value) {
		// For example "Bus" and "BUS" both give BUS; a null argument throws NullPointerException.
		String compared = value.toLowerCase();
		for (VehicleType type : values())
			if (type.value.equals(compared))
				return type;

		return null;
	}
}
