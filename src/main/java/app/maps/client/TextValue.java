/*
 * Pairs a display text with an untyped value; Measure and TimeValue extend it.
 */
package app.maps.client;

public class TextValue {
	public String text;
	public Object value;
}
