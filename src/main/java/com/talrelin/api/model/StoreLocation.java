/*
 * Store location entry with country, language, timezone, id, name and map area.
 */
package com.talrelin.api.model;

public final class StoreLocation {
	public String countryCode;
	public String defaultLanguage;
	public String timezone;
	public int locationId;
	public String locationName;
	public MapSection mapSection;
}
