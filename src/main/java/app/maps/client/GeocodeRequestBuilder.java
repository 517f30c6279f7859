/*
 * Collects geocoding options into a GeocodeRequest and, in execute, turns them into a query on the
 * geocode JSON path, opens it and parses the reply with a shared reader. Parameters left null are
 * dropped by UrlBuilder.
 */
package app.maps.client;

import app.directions.parsing.GeocodeResponseReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class GeocodeRequestBuilder {
	private static final GeocodeResponseReader reader = new GeocodeResponseReader();
	private GeocodeRequest request;
	private boolean useHttps;
	private String host;

	public GeocodeRequestBuilder() {
		host = UrlBuilder.host;

		request = new GeocodeRequest();
	}

	public final GeocodeRequestBuilder address(String address) {
		request.address = new Place(address);
		return this;
	}

	public final GeocodeResponse execute() throws IOException {
		InputStream stream = null;

		try {
			// HTTPS needs both useHttps and UrlBuilder.secure.
			String protocol = useHttps && UrlBuilder.secure ? "https" : "http";
			String apiPath = "/maps/api/geocode/json";
			UrlBuilder builder = new UrlBuilder();
			builder.put("key", request.key);
			builder.putBoolean("sensor", request.sensor);
			builder.put("region", request.region);
			builder.put("language", request.language);
			// address must be called first, or request.address is null here and this throws
			// NullPointerException.
			builder.put("address", request.address.address);
			stream = new URL(protocol, host, UrlBuilder.port, builder.toUrl(apiPath)).openStream();
			return reader.read(stream);
		} finally {
			if (stream != null)
				stream.close();
		}
	}

	public final GeocodeRequestBuilder useHttps() {
		useHttps = true;
		return this;
	}

	public final GeocodeRequestBuilder key(String key) {
		request.key = key;
		return this;
	}
}
