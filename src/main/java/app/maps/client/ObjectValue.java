/*
 * Wraps any object; toString shows it, or the identity string when null.
 */
package app.maps.client;

public final class ObjectValue {
	public Object value;

	@Override
	public final String toString() {
		return value != null ? String.valueOf(value) : super.toString();
	}
}
