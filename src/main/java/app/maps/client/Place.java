/*
 * Holds a place as an address or a coordinate; toString prefers the address, then "lat,lng", else
 * null.
 */
package app.maps.client;

public final class Place {
	public Coordinate location;
	public String address;

	public Place() {
	}

	public Place(String address) {
		this.address = address;
	}

	@Override
	public final String toString() {
		return address == null ? location == null ? null : location.toString() : address;
	}
}
