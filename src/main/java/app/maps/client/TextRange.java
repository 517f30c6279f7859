/*
 * Holds an offset and length; toString prints them as a JSON object.
 */
package app.maps.client;

public final class TextRange {
	public int offset;	public int length;

	@Override
	public final String toString() {
		return String.format("{\"offset\":%d,\"length\":%d}", offset, length);
	}
}
