/*
 * Replacement-server base (stubs/): what MapsServer, TransitServer and Car2GoServer share. It binds
 * an HttpServer to 127.0.0.1 on a free port with one context whose requests go to the subclass's
 * handle (a RuntimeException or JSONException there is answered with 500 and the exception's
 * text), reads a server's JSON data file by path from the project directory, and parses queries
 * and writes answers for the subclasses. Each subclass keeps only its routes and their logic.
 */
package com.talrelin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class StubServer {
	private final HttpServer server;

	/** Binds a free port of 127.0.0.1 and passes every request under context to handle; not started yet. */
	protected StubServer(String context) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext(context, exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException | JSONException e) {
				send(exchange, 500, "text/plain", String.valueOf(e));
			} finally {
				exchange.close();
			}
		});
	}

	/** Starts answering, once the subclass is built; the subclasses' start() return it. */
	protected static <T extends StubServer> T started(T stub) {
		((StubServer) stub).server.start();
		return stub;
	}

	/** Reads a data file (by path from the project directory) as one JSON object. */
	protected static JSONObject readData(String file) throws IOException {
		final String text = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new IOException(file + ": " + e.getMessage(), e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Answers one request of the context; the exchange is closed afterwards. */
	protected abstract void handle(HttpExchange exchange) throws IOException, JSONException;

	/** The Content-Type header for a body of the given type: by default the type with "; charset=utf-8". */
	protected String contentType(String type) {
		return type + "; charset=utf-8";
	}

	/** Sends the status and body (UTF-8; an empty body is sent as none). */
	protected final void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType(type));
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			final OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	/** The name=value pairs of a raw query or form body, decoded, in order, repeats kept. */
	protected static List<String[]> parseForm(String raw) {
		final List<String[]> pairs = new ArrayList<String[]>();
		if (raw != null && !raw.isEmpty()) {
			for (String part : raw.split("&")) {
				final int eq = part.indexOf('=');
				pairs.add(eq < 0 ? new String[] {decode(part), ""}
					: new String[] {decode(part.substring(0, eq)), decode(part.substring(eq + 1))});
			}
		}
		return pairs;
	}

	/** The parameters of a raw query by name, decoded; of a repeated name the first value counts. */
	protected static Map<String, String> parseQuery(String raw) {
		final Map<String, String> query = new HashMap<String, String>();
		for (String[] pair : parseForm(raw)) {
			if (!query.containsKey(pair[0])) {
				query.put(pair[0], pair[1]);
			}
		}
		return query;
	}

	protected static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The encoded polyline format: rounded 1e-5 degree deltas, zigzag, 5-bit chunks plus 63. */
	static String encodePolyline(List<double[]> points) {
		final StringBuilder text = new StringBuilder();
		long lastLat = 0;
		long lastLng = 0;
		for (double[] point : points) {
			final long lat = Math.round(point[0] * 1e5);
			final long lng = Math.round(point[1] * 1e5);
			encodeValue(lat - lastLat, text);
			encodeValue(lng - lastLng, text);
			lastLat = lat;
			lastLng = lng;
		}
		return text.toString();
	}

	private static void encodeValue(long value, StringBuilder text) {
		long v = value < 0 ? ~(value << 1) : value << 1;
		while (v >= 0x20) {
			text.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		text.append((char) (v + 63));
	}
}
