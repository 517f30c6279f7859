/*
 * A TextValue that also carries a time zone name.
 */
package app.maps.client;

public final class TimeValue extends TextValue {
	public String timeZone;
}
