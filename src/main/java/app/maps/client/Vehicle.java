package app.maps.client;

/**
 * Holds a vehicle's icon, name and type, all possibly null.
 */
public final class Vehicle {
	public String icon;
	public String name;
	public VehicleType type;
}
