package app.maps.client;

/**
 * Text with a count; toString falls back to the object identity when text is null.
 */
public final class Label {
	public String text;
	public int count;

	@Override
	public final String toString() {
		return text != null ? text : super.toString();
	}
}
