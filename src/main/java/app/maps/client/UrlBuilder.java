package app.maps.client;

import java.util.List;

/**
 * Builds a URL query string of encoded name=value pairs joined by ampersands.
 */
@SuppressWarnings("rawtypes")
public final class UrlBuilder {
	/**
	 * Server of the maps web services that the request builders call: the given host by default.
	 * A port of -1 is the scheme's own; with secure false useHttps keeps plain HTTP.
	 */
	public static String host = "maps.googleapis.com";
	public static int port = -1;
	public static boolean secure = true;

	private final StringBuilder query;

	public UrlBuilder() {
		this(null);
	}

	private UrlBuilder(StringBuilder query) {
		this.query = query != null ? query : new StringBuilder();
	}

	public final UrlBuilder putLong(String name, long value) {
		// Zero counts as unset, so a zero timestamp or count adds no parameter.
		return value != 0 ? put(name, value) : this;
	}

	public final UrlBuilder put(String name, Object value) {
		Param param = new Param(name, value);
		// Pairs with a null name, value or value text are dropped, so callers can pass unset
		// fields without checking.
		if (param.key != null && param.value != null && param.value.toString() != null) {
			if (query.length() > 0)
				query.append("&");

			query.append(Param.encode(param.key)).append("=").append(Param.encode(param.value));
		}
		return this;
	}

	public final UrlBuilder putList(String name, List values) {
		if (values == null)
			return this;

		for (Object value : values)
			put(name, value);

		return this;
	}

	public final UrlBuilder putBoolean(String name, boolean value) {
		return put(name, value);
	}

	public final String toUrl(String path) {
		// With no parameters the path is returned unchanged, without a trailing question mark.
		return query.length() <= 0 ? path : new StringBuilder(path).append("?").append(query).toString();
	}

	@Override
	public final boolean equals(Object o) {
		// Equality rests only on hash codes, so any object whose hash matches the query string's
		// counts as equal.
		return o != null && hashCode() == o.hashCode();
	}

	@Override
	public final int hashCode() {
		return query.toString().hashCode();
	}

	@Override
	public final String toString() {
		return query.toString();
	}
}
