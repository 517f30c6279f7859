/*
 * Collects directions options through chained setters into a DirectionsRequest, then execute
 * builds the query, opens the URL and parses the JSON reply with a shared reader. Origin and
 * destination each take either an address or a coordinate, wrapped in a fresh Place.
 */
package app.maps.client;

import app.directions.parsing.DirectionsReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class DirectionsRequestBuilder {
	/**
	 * One reader serves every builder instance.
	 */
	private static DirectionsReader reader = new DirectionsReader();
	private DirectionsRequest request;
	private boolean useHttps;
	private String host;

	public DirectionsRequestBuilder() {
		// The host is read once here, so changing UrlBuilder.host later does not affect this
		// builder.
		host = UrlBuilder.host;

		request = new DirectionsRequest();
	}

	public final DirectionsRequestBuilder departureNow() {
		return departureTime(System.currentTimeMillis());
	}

	public final DirectionsRequestBuilder arrivalTime(long value) {
		request.arrivalTime = value;
		return this;
	}

	public final DirectionsRequestBuilder travelMode(TravelMode value) {
		request.mode = value;
		return this;
	}

	public final DirectionsRequestBuilder destination(Coordinate value) {
		request.destination = new Place();
		request.destination.location = value;

		return this;
	}

	public final DirectionsRequestBuilder destination(String value) {
		request.destination = new Place();
		request.destination.address = value;

		return this;
	}

	public final DirectionsRequestBuilder alternatives(boolean value) {
		request.alternatives = value;
		return this;
	}

	public final DirectionsRequestBuilder departureTime(long value) {
		request.departureTime = value;
		return this;
	}

	public final DirectionsRequestBuilder origin(Coordinate value) {
		request.origin = new Place();
		request.origin.location = value;

		return this;
	}

	public final DirectionsRequestBuilder origin(String value) {
		request.origin = new Place();
		request.origin.address = value;

		return this;
	}

	public final DirectionsResponse execute() throws IOException {
		InputStream stream = null;

		try {
			// HTTPS is used only when useHttps was called and UrlBuilder.secure is also true.
			String protocol = useHttps && UrlBuilder.secure ? "https" : "http";
			String apiPath = "/maps/api/directions/json";
			// A UrlBuilder.port of -1 makes URL use the protocol's default port.
			stream = new URL(protocol, host, UrlBuilder.port, request.toUrl(apiPath)).openStream();
			return reader.read(stream);
		} finally {
			if (stream != null)
				stream.close();
		}
	}

	public final DirectionsRequestBuilder useHttps() {
		useHttps = true;
		return this;
	}
}
