package app.maps.client;

/**
 * Holds a vehicle's names and its type, all possibly null.
 */
public final class TransitVehicle {
	public String name;
	public String shortName;
	public VehicleType vehicle;
}
