package app.maps.client;

import java.util.Locale;

/**
 * Latitude and longitude in degrees, both zero by default.
 */
public final class Coordinate {
	public double latitude;
	public double longitude;

	public Coordinate() {
	}

	public Coordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public final String toString() {
		// Six decimals in "lat,lng" form, as in "12.500000,-3.250000", whatever the default locale.
		return String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
	}
}
