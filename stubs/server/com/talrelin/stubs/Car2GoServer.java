/*
 * Replacement server (stubs/) for the car-sharing API that carsharing.Car2GoService calls: a plain
 * OAuth 1.0a sign-in stand-in (request token, an authorize page that shows a verifier, access
 * token; HMAC-SHA1 signatures checked with the consumer secrets of Car2GoServer.json) and the
 * accounts, bookings and cancellations of API v2.1, kept in memory and answered in the JSON that
 * api.model.parser.ResponseParser reads, with returnValue codes for errors. Binds 127.0.0.1 only.
 */
package com.talrelin.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * All state lives in memory for the server's lifetime: issued tokens, used nonces and bookings are
 * gone once the process ends.
 */
public final class Car2GoServer extends StubServer {
	/** The made-up data: consumers, and per location its accounts, vehicles and cancel fee. */
	public static final String DATA_FILE = "stubs/server/com/talrelin/stubs/Car2GoServer.json";

	// returnValue codes of the stand-in (0 is success)
	static final int NOT_AUTHORIZED = 1;
	/**
	 * Also sent with HTTP 400 when format is not json, and with HTTP 404 for an unknown v2.1
	 * operation.
	 */
	static final int BAD_REQUEST = 2;
	static final int UNKNOWN_LOCATION = 3;
	static final int UNKNOWN_ACCOUNT = 4;
	static final int UNKNOWN_VEHICLE = 5;
	static final int VEHICLE_BOOKED = 6;
	static final int UNKNOWN_BOOKING = 7;

	/**
	 * Parameters that signatureValid requires in the Authorization header; oauth_token is not
	 * among them because the request-token call has none yet.
	 */
	private static final String[] SIGNATURE_FIELDS = {
		"oauth_consumer_key", "oauth_nonce", "oauth_signature", "oauth_signature_method", "oauth_timestamp"
	};

	/** A token the server issued: its secret, and for request tokens the verifier once authorized. */
	private static final class Issued {
		/**
		 * The consumer that asked for the token; accessToken and api require the same consumer key
		 * on every later call with it.
		 */
		final String consumerKey;
		final String secret;
		/**
		 * Null until the authorize page is first shown for this token, and accessToken refuses the
		 * token while it is null.
		 */
		String verifier;

		Issued(String consumerKey, String secret) {
			this.consumerKey = consumerKey;
			this.secret = secret;
		}
	}

	/**
	 * A live booking; it holds the very JSONObjects taken from locations, so book can spot a
	 * booked vehicle by reference and cancel can read the location's fee.
	 */
	private static final class Booking {
		final int id;
		final JSONObject location;
		final JSONObject vehicle;
		/**
		 * Epoch milliseconds when booked, sent back as reservationTime.timeInMillis.
		 */
		final long time;

		Booking(int id, JSONObject location, JSONObject vehicle, long time) {
			this.id = id;
			this.location = location;
			this.vehicle = vehicle;
			this.time = time;
		}
	}

	/**
	 * Consumer key to consumer secret, from the data file; a key absent here fails every signature
	 * check.
	 */
	private final Map<String, String> consumers = new HashMap<String, String>();
	/**
	 * locationName to the location's whole JSON object, which the query parameter loc selects.
	 */
	private final Map<String, JSONObject> locations = new HashMap<String, JSONObject>();
	/**
	 * Request tokens wait here until they are exchanged once for an access token; access tokens
	 * stay for the server's lifetime.
	 */
	private final Map<String, Issued> requestTokens = new HashMap<String, Issued>();
	private final Map<String, Issued> accessTokens = new HashMap<String, Issued>();
	/**
	 * Keyed by booking id; book scans all values to find a vehicle that is already booked.
	 */
	private final Map<Integer, Booking> bookings = new LinkedHashMap<Integer, Booking>();
	/**
	 * Holds each timestamp:nonce pair ever accepted, so a pair is usable only once per server run.
	 */
	private final Set<String> nonces = new HashSet<String>();
	private final SecureRandom random = new SecureRandom();
	/**
	 * The first booking gets 1000, the next 1001, and ids of cancelled bookings are not reused.
	 */
	private int nextBookingId = 1000;

	private Car2GoServer(JSONObject data) throws IOException {
		super("/api/");
		try {
			final JSONArray consumerList = data.getJSONArray("consumers");
			for (int i = 0; i < consumerList.length(); i++) {
				final JSONObject consumer = consumerList.getJSONObject(i);
				consumers.put(consumer.getString("key"), consumer.getString("secret"));
			}
			final JSONArray locationList = data.getJSONArray("locations");
			for (int i = 0; i < locationList.length(); i++) {
				final JSONObject location = locationList.getJSONObject(i);
				locations.put(location.getString("locationName"), location);
			}
		} catch (JSONException e) {
			// A missing or mistyped field in the data file ends construction with an IOException
			// naming the file.
			throw new IOException(DATA_FILE + ": " + e.getMessage(), e);
		}
	}

	/** Reads the data file (by path from the project directory) and starts on a free port. */
	public static Car2GoServer start() throws IOException {
		return started(new Car2GoServer(readData(DATA_FILE)));
	}

	/** The base of the API and of its OAuth endpoints, as Car2GoService.baseUrl takes it. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/api/";
	}

	@Override
	protected synchronized void handle(HttpExchange exchange) throws IOException {
		final String method = exchange.getRequestMethod();
		final String path = exchange.getRequestURI().getPath();
		// The raw query is parsed once into ordered name/value pairs, and the same list feeds both
		// the signature base string and the handlers.
		final List<String[]> query = parseForm(exchange.getRequestURI().getRawQuery());
		if (path.equals("/api/reqtoken") && method.equals("POST")) {
			requestToken(exchange, query);
		} else if (path.equals("/api/authorize") && method.equals("GET")) {
			authorize(exchange, query);
		} else if (path.equals("/api/accesstoken") && method.equals("POST")) {
			accessToken(exchange, query);
		} else if (path.startsWith("/api/v2.1/")) {
			// Strips the prefix, so /api/v2.1/booking/1000 reaches api as booking/1000.
			api(exchange, method, path.substring("/api/v2.1/".length()), query);
		} else {
			send(exchange, 404, "text/plain", "no such resource: " + method + " " + path);
		}
	}

	// --- OAuth 1.0a ---

	private void requestToken(HttpExchange exchange, List<String[]> query) throws IOException {
		final Map<String, String> oauth = oauthParams(exchange);
		// No token exists yet, so the request is signed with an empty token secret; an
		// oauth_callback parameter is required as well.
		if (oauth.get("oauth_callback") == null || !signatureValid(exchange, query, oauth, "")) {
			send(exchange, 401, "text/plain", "oauth_problem=signature_invalid");
			return;
		}
		// Tokens are a two-letter kind prefix followed by 12 random base-36 characters, that is
		// digits and lowercase letters.
		final String token = "rt" + randomText(12);
		final Issued issued = new Issued(oauth.get("oauth_consumer_key"), randomText(16));
		requestTokens.put(token, issued);
		send(exchange, 200, "application/x-www-form-urlencoded", "oauth_token=" + token
			+ "&oauth_token_secret=" + issued.secret + "&oauth_callback_confirmed=true");
	}

	/** The sign-in page: the stand-in's one user accepts at once, and the page shows the verifier. */
	private void authorize(HttpExchange exchange, List<String[]> query) throws IOException {
		final Issued issued = requestTokens.get(first(query, "oauth_token"));
		if (issued == null) {
			send(exchange, 404, "text/html", "<html><body><p>Unknown or expired request token.</p></body></html>");
			return;
		}
		if (issued.verifier == null) {
			// Made once per request token, so reloading the page shows the same code; always six
			// digits with leading zeros, e.g. 4211 gives 004211.
			issued.verifier = String.format("%06d", random.nextInt(1000000));
		}
		send(exchange, 200, "text/html", "<html><body><p>The application may now use your account."
			+ " Enter this verification code in the app:</p><p id=\"verifier\">" + issued.verifier
			+ "</p></body></html>");
	}

	/** A wrong token or verifier gets 401 with an empty body. */
	private void accessToken(HttpExchange exchange, List<String[]> query) throws IOException {
		final Map<String, String> oauth = oauthParams(exchange);
		final Issued issued = requestTokens.get(oauth.get("oauth_token"));
		// Every check must pass: the token must have been authorized, the verifier and consumer
		// must match, and the signature is keyed with the request token's secret.
		if (issued == null || issued.verifier == null || !issued.verifier.equals(oauth.get("oauth_verifier"))
			|| !issued.consumerKey.equals(oauth.get("oauth_consumer_key"))
			|| !signatureValid(exchange, query, oauth, issued.secret)) {
			send(exchange, 401, "text/plain", "");
			return;
		}
		// Removed only after success, so a request token yields at most one access token, while a
		// failed attempt can be repeated.
		requestTokens.remove(oauth.get("oauth_token"));
		final String token = "at" + randomText(12);
		final Issued access = new Issued(issued.consumerKey, randomText(16));
		accessTokens.put(token, access);
		send(exchange, 200, "application/x-www-form-urlencoded",
			"oauth_token=" + token + "&oauth_token_secret=" + access.secret);
	}

	private Map<String, String> oauthParams(HttpExchange exchange) {
		final Map<String, String> params = new HashMap<String, String>();
		final String header = exchange.getRequestHeaders().getFirst("Authorization");
		// Without an Authorization header that starts with OAuth the map stays empty, and each
		// caller then fails for want of the signature fields.
		if (header != null && header.startsWith("OAuth ")) {
			for (String part : header.substring("OAuth ".length()).split(",")) {
				final int eq = part.indexOf('=');
				if (eq < 0) {
					continue;
				}
				String value = part.substring(eq + 1).trim();
				// Strips surrounding double quotes before decoding, e.g. oauth_nonce="abc" gives
				// abc; a part without = is skipped above.
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				params.put(decode(part.substring(0, eq).trim()), decode(value));
			}
		}
		return params;
	}

	/**
	 * RFC 5849 3.4: the signature fields must be there, the consumer known, the nonce new, and the
	 * HMAC-SHA1 of the base string (method, URL without query, sorted query and oauth parameters)
	 * keyed with the consumer secret and token secret must match.
	 */
	private boolean signatureValid(HttpExchange exchange, List<String[]> query, Map<String, String> oauth,
		String tokenSecret) {
		for (String field : SIGNATURE_FIELDS) {
			if (oauth.get(field) == null) {
				return false;
			}
		}
		final String consumerSecret = consumers.get(oauth.get("oauth_consumer_key"));
		if (consumerSecret == null || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))
			|| !nonces.add(oauth.get("oauth_timestamp") + ":" + oauth.get("oauth_nonce"))) {
			return false;
		}
		final List<String> pairs = new ArrayList<String>();
		// Query pairs go in as they arrived, duplicates included; oauth_signature and realm are
		// left out of the base string.
		for (String[] pair : query) {
			pairs.add(encode(pair[0]) + "=" + encode(pair[1]));
		}
		for (Map.Entry<String, String> entry : oauth.entrySet()) {
			if (!entry.getKey().equals("oauth_signature") && !entry.getKey().equals("realm")) {
				pairs.add(encode(entry.getKey()) + "=" + encode(entry.getValue()));
			}
		}
		// Sorted as whole encoded name=value strings.
		Collections.sort(pairs);
		// Always http because the server speaks plain HTTP; host and port come from the Host
		// header, so the client must sign the same host and port it connected to.
		final String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getRawPath();
		final String base = exchange.getRequestMethod() + "&" + encode(url) + "&" + encode(String.join("&", pairs));
		try {
			final Mac mac = Mac.getInstance("HmacSHA1");
			// The key is the encoded consumer secret, an ampersand and the encoded token secret;
			// with no token yet it ends in a bare ampersand.
			mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret)).getBytes(StandardCharsets.UTF_8),
				"HmacSHA1"));
			final String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
			return expected.equals(oauth.get("oauth_signature"));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	// --- API v2.1 ---

	private void api(HttpExchange exchange, String method, String resource, List<String[]> query) throws IOException {
		final Map<String, String> oauth = oauthParams(exchange);
		final Issued access = accessTokens.get(oauth.get("oauth_token"));
		if (access == null || !access.consumerKey.equals(oauth.get("oauth_consumer_key"))
			|| !signatureValid(exchange, query, oauth, access.secret)) {
			// Authentication failures answer HTTP 401 with code 1; failures inside a known
			// operation answer HTTP 200 with their own code in returnValue.
			sendJson(exchange, 401, error(NOT_AUTHORIZED, "The request is not signed with a valid access token."));
			return;
		}
		// A missing format counts as wrong here.
		if (!"json".equals(first(query, "format"))) {
			sendJson(exchange, 400, error(BAD_REQUEST, "Only format=json is offered."));
			return;
		}
		try {
			if (resource.equals("accounts") && method.equals("GET")) {
				sendJson(exchange, 200, accounts(query));
			} else if (resource.equals("bookings") && method.equals("POST")) {
				sendJson(exchange, 200, book(query));
			} else if (resource.startsWith("booking/") && method.equals("DELETE")) {
				// The id text after booking/ goes to cancel unparsed.
				sendJson(exchange, 200, cancel(resource.substring("booking/".length())));
			} else {
				sendJson(exchange, 404, error(BAD_REQUEST, "No such operation: " + method + " " + resource));
			}
		} catch (JSONException e) {
			// JSON errors here come from reading objects of the data file; they are rethrown
			// unchecked rather than answered.
			throw new IllegalStateException(e);
		}
	}

	private JSONObject accounts(List<String[]> query) throws JSONException {
		// With loc absent the key is null, which matches no location, so the answer is code 3 with
		// the description Unknown location: null.
		final JSONObject location = locations.get(first(query, "loc"));
		if (location == null) {
			return error(UNKNOWN_LOCATION, "Unknown location: " + first(query, "loc"));
		}
		final JSONArray accounts = new JSONArray();
		final JSONArray given = location.getJSONArray("accounts");
		for (int i = 0; i < given.length(); i++) {
			final JSONObject account = given.getJSONObject(i);
			// Only accountId and description are copied out of each stored account.
			accounts.put(new JSONObject().put("accountId", account.getInt("accountId"))
				.put("description", account.getString("description")));
		}
		return success().put("account", accounts);
	}

	private JSONObject book(List<String[]> query) throws JSONException {
		final String loc = first(query, "loc");
		final String vin = first(query, "vin");
		final String account = first(query, "account");
		// The checks run in this order, so the first failure decides the code: missing parameter
		// 2, unknown location 3, account 4, vehicle 5, already booked 6.
		if (loc == null || vin == null || account == null) {
			return error(BAD_REQUEST, "loc, vin and account are required.");
		}
		final JSONObject location = locations.get(loc);
		if (location == null) {
			return error(UNKNOWN_LOCATION, "Unknown location: " + loc);
		}
		if (find(location.getJSONArray("accounts"), "accountId", account) == null) {
			return error(UNKNOWN_ACCOUNT, "No account " + account + " in " + loc + ".");
		}
		final JSONObject vehicle = find(location.getJSONArray("vehicles"), "vin", vin);
		if (vehicle == null) {
			return error(UNKNOWN_VEHICLE, "No vehicle " + vin + " in " + loc + ".");
		}
		for (Booking booking : bookings.values()) {
			// Reference comparison works because find returns the same stored object whenever the
			// same vin is booked in the same location.
			if (booking.vehicle == vehicle) {
				return error(VEHICLE_BOOKED, "The vehicle " + vin + " is already booked.");
			}
		}
		final Booking booking = new Booking(nextBookingId++, location, vehicle, System.currentTimeMillis());
		bookings.put(booking.id, booking);
		// One position object is put both under bookingposition and under vehicle.position.
		final JSONObject position = new JSONObject().put("latitude", vehicle.getDouble("latitude"))
			.put("longitude", vehicle.getDouble("longitude"));
		final JSONObject result = new JSONObject()
			.put("bookingId", booking.id)
			.put("bookingposition", position)
			.put("reservationTime", new JSONObject().put("timeInMillis", booking.time))
			.put("vin", vin)
			.put("vehicle", new JSONObject()
				.put("engineType", vehicle.getString("engineType"))
				.put("exterior", vehicle.getString("exterior"))
				.put("interior", vehicle.getString("interior"))
				.put("fuel", vehicle.getInt("fuel"))
				.put("numberPlate", vehicle.getString("numberPlate"))
				.put("position", position));
		// The booking is sent as a one-element array under booking.
		return success().put("booking", new JSONArray().put(result));
	}

	private JSONObject cancel(String id) throws JSONException {
		Booking booking = null;
		try {
			// A non-numeric id such as abc throws NumberFormatException and leaves booking null,
			// so it gets code 7 like an unknown number; removing a booking frees its vehicle for
			// book again.
			booking = bookings.remove(Integer.valueOf(id));
		} catch (NumberFormatException e) {
			// not a booking id
		}
		if (booking == null) {
			return error(UNKNOWN_BOOKING, "No booking " + id + ".");
		}
		final JSONObject result = new JSONObject()
			.put("cancelFee", booking.location.getString("cancelFee"))
			.put("cancelFeeCurrency", booking.location.getString("cancelFeeCurrency"));
		return success().put("cancelBooking", new JSONArray().put(result));
	}

	/**
	 * Linear scan: the first item whose key, read as a string, equals value is returned, else
	 * null.
	 */
	private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString(key).equals(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject success() throws JSONException {
		return new JSONObject().put("returnValue",
			new JSONObject().put("code", 0).put("description", "Operation successful."));
	}

	/**
	 * Unlike success, this wraps JSONException unchecked, so api can call it outside its try
	 * block.
	 */
	private static JSONObject error(int code, String description) {
		try {
			return new JSONObject().put("returnValue",
				new JSONObject().put("code", code).put("description", description));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// --- helpers ---

	private String randomText(int length) {
		final StringBuilder text = new StringBuilder();
		while (text.length() < length) {
			// Character.forDigit with radix 36 yields one of 0-9 or a-z.
			text.append(Character.forDigit(random.nextInt(36), 36));
		}
		return text.toString();
	}

	/**
	 * The first pair with that name wins, later duplicates are ignored, and an absent name gives
	 * null.
	 */
	private static String first(List<String[]> pairs, String name) {
		for (String[] pair : pairs) {
			if (pair[0].equals(name)) {
				return pair[1];
			}
		}
		return null;
	}

	/** RFC 3986 percent-encoding, as OAuth 1.0a signs. */
	private static String encode(String text) {
		try {
			// URLEncoder does form encoding, so the replacements turn + into %20, * into %2A and
			// %7E back into ~, e.g. a b*~ becomes a%20b%2A~.
			return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
		send(exchange, status, "application/json", body.toString());
	}
}
