package app.maps.client;

/**
 * Text with an offset; toString falls back to the object identity when text is null.
 */
public final class Label {
	public String text;
	public int offset;

	@Override
	public final String toString() {
		return text != null ? text : super.toString();
	}
}
