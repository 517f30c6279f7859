package app.maps.client;

import java.util.List;

/**
 * Holds a transit line's names, colours, agencies and vehicle, all possibly null.
 */
@SuppressWarnings("rawtypes")
public final class TransitLine {
	public List agencies;
	public String color;
	public String icon;
	public String name;
	public String shortName;
	public String textColor;
	public String url;
	public Vehicle vehicle;
}
