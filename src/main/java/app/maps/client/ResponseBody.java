/*
 * Holds a collection of items with an address and name.
 */
package app.maps.client;

import java.util.Collection;

public final class ResponseBody {
	public Collection items;
	public String address;
	public String name;
}
