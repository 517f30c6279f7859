/*
 * Holds a key and value pair and form-encodes text as UTF-8, so "a b&c" becomes "a+b%26c".
 */
package app.maps.client;

import java.net.URLEncoder;

public final class Param {
	public Object key;
	public Object value;

	public Param() {
	}

	public Param(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public static String encode(Object text) {
		String encoded = null;

		try {
			// Returns null if encoding fails.
			encoded = URLEncoder.encode(String.valueOf(text), "UTF-8");
		} catch (Throwable e) {
			/* The "UTF-8" encoding is supported. */
		}

		return encoded;
	}
}
