/*
 * Collects place autocomplete options into a PlacesAutocompleteRequest, and execute turns them
 * into a query on the autocomplete JSON path, opens it and parses the predictions with a shared
 * reader. Null options are dropped by UrlBuilder, while offset and radius are added only when
 * positive.
 */
package app.maps.client;

import app.directions.parsing.PlacePredictionsReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

public final class PlacesAutocompleteBuilder {
	private static final PlacePredictionsReader reader = new PlacePredictionsReader();
	private PlacesAutocompleteRequest request;
	private boolean useHttps;
	private String host;

	public PlacesAutocompleteBuilder() {
		host = UrlBuilder.host;

		request = new PlacesAutocompleteRequest();
	}

	public final PlacesAutocompleteBuilder location(double latitude, double longitude) {
		request.location = new Coordinate(latitude, longitude);
		return this;
	}

	public final PlacesAutocompleteBuilder key(String key) {
		request.key = key;
		return this;
	}

	public final PlacesAutocompleteBuilder language(Locale value) {
		request.language = value.getLanguage();
		// Locale.FRANCE, for example, gives language "fr" and components "country:fr".
		request.components = String.format("country:%s", value.getCountry()).toLowerCase();
		return this;
	}

	public final PlacesAutocompleteResponse execute() throws IOException {
		InputStream stream = null;

		try {
			// HTTPS needs both useHttps and UrlBuilder.secure.
			String protocol = useHttps && UrlBuilder.secure ? "https" : "http";
			String apiPath = "/maps/api/place/autocomplete/json";
			UrlBuilder builder = new UrlBuilder();
			builder.put("input", request.input);
			builder.putBoolean("sensor", request.sensor);
			builder.put("key", request.key);
			builder.put("types", request.types);
			builder.put("language", request.language);
			// The coordinate is sent in Coordinate's "lat,lng" form, so 12.5,-3.25 goes out as
			// "12.500000%2C-3.250000" after encoding.
			builder.put("location", request.location);
			builder.put("components", request.components);
			// putLong alone skips only zero, so this check also keeps negative values out of the
			// query.
			if (request.offset > 0)
				builder.putLong("offset", request.offset);
			if (request.radius > 0)
				builder.putLong("radius", request.radius);
			stream = new URL(protocol, host, UrlBuilder.port, builder.toUrl(apiPath)).openStream();
			return reader.read(stream);
		} finally {
			if (stream != null)
				stream.close();
		}
	}

	public final PlacesAutocompleteBuilder useDefaultRadius() {
		request.radius = 5000;
		return this;
	}

	public final PlacesAutocompleteBuilder input(String value) {
		request.input = value;
		return this;
	}

	public final PlacesAutocompleteBuilder useHttps() {
		useHttps = true;
		return this;
	}
}
