/*
 * Replacement server (stubs/) for the maps web services that app.maps.client's request builders
 * call: /maps/api/geocode/json and /maps/api/place/autocomplete/json answer from the made-up place
 * list of MapsServer.json by matching the request's text; /maps/api/directions/json is a plain
 * stand-in (routing is not rebuilt): from the two ends given (coordinates or a place of the list)
 * it works out straight-line distances, durations from fixed speeds and, for transit, a ride on
 * one of the made-up lines between the stops nearest the ends when that arrives sooner than
 * walking. Statuses OK, ZERO_RESULTS, NOT_FOUND and INVALID_REQUEST. Binds 127.0.0.1 only.
 */
package com.talrelin.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The only state is the parsed data, which no handler changes, so requests do not affect one
 * another.
 */
public final class MapsServer extends StubServer {
	/** The made-up data: the town, its places, and the transit lines with their stops. */
	public static final String DATA_FILE = "stubs/server/com/talrelin/stubs/MapsServer.json";

	/**
	 * Matches a whole text of two decimal numbers separated by a comma, with spaces allowed around
	 * each, e.g. " 52.52 , 13.4 "; exponents or a bare trailing dot do not match.
	 */
	private static final Pattern COORDINATE = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
	/**
	 * Mean Earth radius used by distance; 0.001 degree of latitude comes to about 111 m with it.
	 */
	private static final double EARTH_RADIUS_M = 6371000.0;

	private final JSONObject data;

	/** One end of a directions request: a point and the text shown for it. */
	private static final class End {
		final double lat;
		final double lng;
		final String address;

		End(double lat, double lng, String address) {
			this.lat = lat;
			this.lng = lng;
			this.address = address;
		}
	}

	/** One step of a computed route, with its times in epoch seconds. */
	private static final class Leg {
		final String mode;
		final List<double[]> points;
		final double meters;
		final long start;
		final long end;
		final String instructions;
		/**
		 * Set only on the ride leg of a transit route, together with the indexes of the boarding
		 * and alighting stops; a null line marks a walking or direct leg for route and step.
		 */
		JSONObject line;
		int from;
		int to;

		Leg(String mode, List<double[]> points, double meters, long start, long end, String instructions) {
			this.mode = mode;
			this.points = points;
			this.meters = meters;
			this.start = start;
			this.end = end;
			this.instructions = instructions;
		}
	}

	private MapsServer(JSONObject data) throws IOException {
		super("/maps/api/");
		this.data = data;
	}

	/** Reads the data file (by path from the project directory) and starts on a free port. */
	public static MapsServer start() throws IOException {
		return started(new MapsServer(readData(DATA_FILE)));
	}

	@Override
	protected void handle(HttpExchange exchange) throws IOException, JSONException {
		final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		final String path = exchange.getRequestURI().getPath();
		final JSONObject body;
		if (path.equals("/maps/api/geocode/json")) {
			body = geocode(query);
		} else if (path.equals("/maps/api/place/autocomplete/json")) {
			body = autocomplete(query);
		} else if (path.equals("/maps/api/directions/json")) {
			body = directions(query);
		} else {
			send(exchange, 404, "text/plain", "not found");
			return;
		}
		send(exchange, 200, "application/json", body.toString());
	}

	// ---- geocoding

	private JSONObject geocode(Map<String, String> query) throws JSONException {
		final String address = query.get("address");
		final JSONObject body = new JSONObject();
		final JSONArray results = new JSONArray();
		// results is attached before the check, so even an INVALID_REQUEST body carries an empty
		// list.
		body.put("results", results);
		if (address == null || address.trim().isEmpty()) {
			body.put("status", "INVALID_REQUEST");
			body.put("error_message", "Invalid request. Missing the 'address' parameter.");
			return body;
		}
		// Every matching place becomes a result, in data-file order.
		for (JSONObject place : matchingPlaces(address)) {
			results.put(geocodeResult(place));
		}
		body.put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
		return body;
	}

	private JSONObject geocodeResult(JSONObject place) throws JSONException {
		final JSONObject result = new JSONObject();
		result.put("formatted_address", formattedAddress(place));
		result.put("types", place.getJSONArray("types"));
		final JSONArray components = new JSONArray();
		// Components run place name, street, town, region, country; the country's long name comes
		// from countryName and its short name from country.
		components.put(component(place.getString("name"), place.getString("name"), place.getJSONArray("types")));
		components.put(component(place.getString("street"), place.getString("street"), new JSONArray().put("route")));
		components.put(component(data.getString("town"), data.getString("town"), new JSONArray().put("locality").put("political")));
		components.put(component(data.getString("region"), data.getString("region"),
				new JSONArray().put("administrative_area_level_1").put("political")));
		components.put(component(data.getString("countryName"), data.getString("country"), new JSONArray().put("country").put("political")));
		result.put("address_components", components);
		final double lat = place.getDouble("lat");
		final double lng = place.getDouble("lng");
		final JSONObject geometry = new JSONObject();
		geometry.put("location", latLng(lat, lng));
		// a numbered street address is a point; a bare street name is the middle of an area
		geometry.put("location_type", Character.isDigit(place.getString("street").charAt(0)) ? "ROOFTOP" : "GEOMETRIC_CENTER");
		// The viewport reaches 0.00135 degrees each way, about 150 m north and south of the point.
		geometry.put("viewport", bounds(lat - 0.00135, lng - 0.00135, lat + 0.00135, lng + 0.00135));
		result.put("geometry", geometry);
		return result;
	}

	private static JSONObject component(String longName, String shortName, JSONArray types) throws JSONException {
		return new JSONObject().put("long_name", longName).put("short_name", shortName).put("types", types);
	}

	// ---- place autocomplete

	private JSONObject autocomplete(Map<String, String> query) throws JSONException {
		String input = query.get("input");
		final JSONObject body = new JSONObject();
		final JSONArray predictions = new JSONArray();
		body.put("predictions", predictions);
		if (input == null || input.trim().isEmpty()) {
			body.put("status", "INVALID_REQUEST");
			return body;
		}
		// "offset" is the position of the caret: only the text before it is matched
		final int offset = parseInt(query.get("offset"), 0);
		// Cut only for 0 < offset < length, e.g. input Main Str with offset 4 is matched as Main;
		// offset 0, a bad number or an offset at or past the end keeps the whole input.
		if (offset > 0 && offset < input.length()) {
			input = input.substring(0, offset);
		}
		// the "components" country filter is not applied: the app sends the device's country
		final List<JSONObject> places = new ArrayList<JSONObject>();
		for (JSONObject place : places()) {
			// A case-insensitive substring test against the name plus formatted address; the input
			// is not trimmed here, unlike in matchingPlaces.
			if (description(place).toLowerCase(Locale.US).contains(input.toLowerCase(Locale.US))) {
				places.add(place);
			}
		}
		// a location biases the order: nearest first
		final Matcher location = COORDINATE.matcher(query.containsKey("location") ? query.get("location") : "");
		// A location that does not match COORDINATE leaves data-file order; Collections.sort is
		// stable, so places at equal distance also keep that order.
		if (location.matches()) {
			final double lat = Double.parseDouble(location.group(1));
			final double lng = Double.parseDouble(location.group(2));
			Collections.sort(places, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(distanceTo(a, lat, lng), distanceTo(b, lat, lng));
				}
			});
		}
		for (JSONObject place : places) {
			predictions.put(prediction(place, input));
		}
		body.put("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS");
		return body;
	}

	private JSONObject prediction(JSONObject place, String input) throws JSONException {
		final String description = description(place);
		final int index = indexOfPlace(place);
		final JSONObject prediction = new JSONObject();
		prediction.put("description", description);
		// The description's hash code as eight hex digits; a negative hash prints in two's
		// complement, e.g. -1 gives ffffffff.
		prediction.put("id", String.format("%08x", description.hashCode()));
		// ref-, the place's index in the data, and its lowercased name with dashes for spaces,
		// e.g. index 3 and Town Hall give ref-3-town-hall.
		prediction.put("reference", "ref-" + index + "-" + place.getString("name").replace(' ', '-').toLowerCase(Locale.US));
		prediction.put("types", place.getJSONArray("types"));
		final JSONArray terms = new JSONArray();
		int start = 0;
		for (String term : description.split(", ")) {
			terms.put(new JSONObject().put("value", term).put("offset", start));
			// Each next term starts after the comma-and-space separator: for Town Hall, 1 Main St
			// the offsets are 0 and 11.
			start += term.length() + 2;
		}
		prediction.put("terms", terms);
		// Never -1, since autocomplete kept only descriptions holding this same lowercased input.
		final int match = description.toLowerCase(Locale.US).indexOf(input.toLowerCase(Locale.US));
		prediction.put("matched_substrings", new JSONArray().put(new JSONObject().put("offset", match).put("length", input.length())));
		return prediction;
	}

	// ---- directions

	private JSONObject directions(Map<String, String> query) throws JSONException {
		final JSONObject body = new JSONObject();
		final JSONArray routes = new JSONArray();
		body.put("routes", routes);
		// The default mode is driving; transit and walking are always accepted, any other mode
		// only when it is a key of speeds.
		final String mode = query.containsKey("mode") ? query.get("mode").toLowerCase(Locale.US) : "driving";
		final String originText = query.get("origin");
		final String destinationText = query.get("destination");
		if (originText == null || originText.trim().isEmpty() || destinationText == null || destinationText.trim().isEmpty()
				|| !(mode.equals("transit") || mode.equals("walking") || data.getJSONObject("speeds").has(mode))) {
			body.put("status", "INVALID_REQUEST");
			return body;
		}
		final End origin = end(originText);
		final End destination = end(destinationText);
		// A text that is neither coordinates nor a place of the list gives NOT_FOUND.
		if (origin == null || destination == null) {
			body.put("status", "NOT_FOUND");
			return body;
		}
		// Ends farther apart in a straight line than maxDistance get ZERO_RESULTS in every mode.
		if (distance(origin.lat, origin.lng, destination.lat, destination.lng) > data.getDouble("maxDistance")) {
			body.put("status", "ZERO_RESULTS");
			return body;
		}
		// an arrival time asks for the latest start that arrives by it; otherwise leave at the
		// departure time, or now
		final long arriveBy = parseLong(query.get("arrival_time"), 0);
		// An arrival_time that is absent, zero or not a number counts as not given; departure_time
		// falls back to the current epoch second.
		final long leaveAt = parseLong(query.get("departure_time"), System.currentTimeMillis() / 1000);

		final List<List<Leg>> candidates = new ArrayList<List<Leg>>();
		if (mode.equals("transit")) {
			final JSONArray lines = data.getJSONArray("lines");
			for (int i = 0; i < lines.length(); i++) {
				// A line contributes a candidate only when different stops are nearest the two
				// ends.
				final List<Leg> ride = transitRoute(lines.getJSONObject(i), origin, destination, arriveBy, leaveAt);
				if (ride != null) {
					candidates.add(ride);
				}
			}
		}
		// Transit's direct alternative is walking, so it uses walkingSpeed too.
		final double speed = mode.equals("transit") || mode.equals("walking")
				? data.getDouble("walkingSpeed") : data.getJSONObject("speeds").getDouble(mode);
		final String direct = mode.equals("transit") ? "walking" : mode;
		final double meters = distance(origin.lat, origin.lng, destination.lat, destination.lng);
		// E.g. 1200 m at 1.5 m/s gives 800 s.
		final long seconds = Math.round(meters / speed);
		// With an arrival time the direct leg starts exactly its duration before it, otherwise at
		// leaveAt.
		final long start = arriveBy > 0 ? arriveBy - seconds : leaveAt;
		final List<Leg> plain = new ArrayList<Leg>();
		plain.add(new Leg(direct, points(origin.lat, origin.lng, destination.lat, destination.lng), meters, start, start + seconds,
				capitalized(verb(direct)) + " to " + destination.address));
		// The direct candidate is always added, so candidates is never empty and both subList(0,
		// 1) and the status OK hold.
		candidates.add(plain);

		// best first: the earliest arrival, or with an arrival time the latest start
		Collections.sort(candidates, new Comparator<List<Leg>>() {
			@Override
			public int compare(List<Leg> a, List<Leg> b) {
				// With an arrival time, comparing b before a puts the latest first start first;
				// otherwise the earliest last end leads.
				return arriveBy > 0 ? Long.compare(b.get(0).start, a.get(0).start)
						: Long.compare(a.get(a.size() - 1).end, b.get(b.size() - 1).end);
			}
		});
		final boolean alternatives = "true".equals(query.get("alternatives"));
		// Without alternatives=true only the best candidate is sent.
		for (List<Leg> candidate : alternatives ? candidates : candidates.subList(0, 1)) {
			routes.put(route(candidate, origin, destination, mode.equals("transit")));
		}
		body.put("status", "OK");
		return body;
	}

	/** Walk to the stop of the line nearest the origin, ride to the one nearest the destination, walk on. */
	private List<Leg> transitRoute(JSONObject line, End origin, End destination, long arriveBy, long leaveAt) throws JSONException {
		final JSONArray stops = line.getJSONArray("stops");
		final int from = nearestStop(stops, origin.lat, origin.lng);
		final int to = nearestStop(stops, destination.lat, destination.lng);
		// When both ends are nearest the same stop there is nothing to ride, so the line is
		// dropped.
		if (from == to) {
			return null;
		}
		final JSONObject board = stops.getJSONObject(from);
		final JSONObject alight = stops.getJSONObject(to);
		final double walkSpeed = data.getDouble("walkingSpeed");
		final double walkIn = distance(origin.lat, origin.lng, board.getDouble("lat"), board.getDouble("lng"));
		final double walkOut = distance(alight.getDouble("lat"), alight.getDouble("lng"), destination.lat, destination.lng);
		final List<double[]> ridePoints = new ArrayList<double[]>();
		double rideMeters = 0;
		// Steps one stop at a time towards to, in either direction, summing the haversine between
		// consecutive stops; since from differs from to, the list ends with at least two points.
		for (int i = from; ; i += from < to ? 1 : -1) {
			final double[] point = {stops.getJSONObject(i).getDouble("lat"), stops.getJSONObject(i).getDouble("lng")};
			if (!ridePoints.isEmpty()) {
				final double[] last = ridePoints.get(ridePoints.size() - 1);
				rideMeters += distance(last[0], last[1], point[0], point[1]);
			}
			ridePoints.add(point);
			if (i == to) {
				break;
			}
		}
		final long walkInSeconds = Math.round(walkIn / walkSpeed);
		final long walkOutSeconds = Math.round(walkOut / walkSpeed);
		final long rideSeconds = Math.round(rideMeters / line.getDouble("speed"));
		// vehicles leave every stop of the line on the multiples of the headway
		final long headway = line.getLong("headway");
		final long departs;
		if (arriveBy > 0) {
			// The latest departure on the headway grid that still arrives in time, e.g. headway
			// 600 and a remainder of 1000 give floorDiv 1, so 600.
			departs = Math.floorDiv(arriveBy - walkOutSeconds - rideSeconds, headway) * headway;
		} else {
			// Ceiling division gives the earliest grid departure reachable after walking in:
			// leaveAt plus walk 1000 with headway 600 gives -floorDiv(-1000, 600) = 2, so 1200.
			departs = -Math.floorDiv(-(leaveAt + walkInSeconds), headway) * headway;
		}
		final long arrives = departs + rideSeconds;
		// The headsign is the line's last stop when riding towards higher indexes, its first stop
		// otherwise.
		final String headsign = stops.getJSONObject(from < to ? stops.length() - 1 : 0).getString("name");

		final List<Leg> legs = new ArrayList<Leg>();
		// The walk in is timed to end exactly at the departure, so the route starts at departs
		// minus the walk, which can lie after leaveAt, and no wait at the stop appears.
		legs.add(new Leg("walking", points(origin.lat, origin.lng, board.getDouble("lat"), board.getDouble("lng")), walkIn,
				departs - walkInSeconds, departs, "Walk to " + board.getString("name")));
		final Leg ride = new Leg("transit", ridePoints, rideMeters, departs, arrives,
				line.getJSONObject("vehicle").getString("name") + " towards " + headsign);
		ride.line = line;
		ride.from = from;
		ride.to = to;
		legs.add(ride);
		legs.add(new Leg("walking", points(alight.getDouble("lat"), alight.getDouble("lng"), destination.lat, destination.lng), walkOut,
				arrives, arrives + walkOutSeconds, "Walk to " + destination.address));
		return legs;
	}

	private JSONObject route(List<Leg> steps, End origin, End destination, boolean transit) throws JSONException {
		final List<double[]> all = new ArrayList<double[]>();
		double meters = 0;
		// The summary starts as the first leg's capitalized verb, e.g. Walk, and becomes the
		// line's name when a ride leg is present.
		String summary = capitalized(verb(steps.get(0).mode));
		final JSONArray stepList = new JSONArray();
		for (Leg step : steps) {
			// Leg points are concatenated as they are, so a stop shared by two legs appears twice
			// in the overview polyline.
			all.addAll(step.points);
			meters += step.meters;
			if (step.line != null) {
				summary = step.line.getString("name");
			}
			stepList.put(step(step));
		}
		// The starting values lie beyond any real coordinate, so the first point replaces them;
		// every leg has at least two points.
		double south = 90, west = 180, north = -90, east = -180;
		for (double[] point : all) {
			south = Math.min(south, point[0]);
			north = Math.max(north, point[0]);
			west = Math.min(west, point[1]);
			east = Math.max(east, point[1]);
		}
		final long start = steps.get(0).start;
		final long end = steps.get(steps.size() - 1).end;

		final JSONObject leg = new JSONObject();
		// departure_time and arrival_time are given only for transit routes.
		if (transit) {
			leg.put("departure_time", time(start));
			leg.put("arrival_time", time(end));
		}
		leg.put("start_address", origin.address);
		leg.put("start_location", latLng(origin.lat, origin.lng));
		leg.put("end_address", destination.address);
		leg.put("end_location", latLng(destination.lat, destination.lng));
		leg.put("distance", distanceValue(meters));
		// Duration runs from the first leg's start to the last leg's end, and the legs of a route
		// join without gaps.
		leg.put("duration", durationValue(end - start));
		leg.put("steps", stepList);

		final JSONObject route = new JSONObject();
		route.put("bounds", bounds(south, west, north, east));
		route.put("copyrights", data.getString("copyrights"));
		route.put("summary", summary);
		route.put("warnings", new JSONArray());
		route.put("waypoint_order", new JSONArray());
		route.put("overview_polyline", new JSONObject().put("points", encodePolyline(all)));
		route.put("legs", new JSONArray().put(leg));
		return route;
	}

	private JSONObject step(Leg step) throws JSONException {
		final double[] first = step.points.get(0);
		final double[] last = step.points.get(step.points.size() - 1);
		final JSONObject json = new JSONObject();
		json.put("start_location", latLng(first[0], first[1]));
		json.put("end_location", latLng(last[0], last[1]));
		json.put("distance", distanceValue(step.meters));
		json.put("duration", durationValue(step.end - step.start));
		json.put("html_instructions", step.instructions);
		json.put("polyline", new JSONObject().put("points", encodePolyline(step.points)));
		json.put("travel_mode", step.mode.toUpperCase(Locale.US));
		if (step.line != null) {
			final JSONArray stops = step.line.getJSONArray("stops");
			final JSONObject details = new JSONObject();
			details.put("departure_stop", stop(stops.getJSONObject(step.from)));
			details.put("departure_time", time(step.start));
			details.put("arrival_stop", stop(stops.getJSONObject(step.to)));
			details.put("arrival_time", time(step.end));
			details.put("headsign", stops.getJSONObject(step.from < step.to ? stops.length() - 1 : 0).getString("name"));
			details.put("headway", step.line.getInt("headway"));
			// Stops travelled, e.g. from index 2 to 5 gives 3.
			details.put("num_stops", Math.abs(step.to - step.from));
			final JSONObject agency = step.line.getJSONObject("agency");
			final JSONObject line = new JSONObject();
			line.put("agencies", new JSONArray().put(agency));
			line.put("color", step.line.getString("color"));
			line.put("name", step.line.getString("name"));
			line.put("short_name", step.line.getString("short_name"));
			line.put("text_color", step.line.getString("text_color"));
			line.put("url", agency.getString("url"));
			line.put("vehicle", step.line.getJSONObject("vehicle"));
			details.put("line", line);
			json.put("transit_details", details);
		}
		return json;
	}

	private static JSONObject stop(JSONObject stop) throws JSONException {
		return new JSONObject().put("name", stop.getString("name")).put("location", latLng(stop.getDouble("lat"), stop.getDouble("lng")));
	}

	/** A "lat,lng" end stays a point; any other text must match a place of the list, or null. */
	private End end(String text) throws JSONException {
		final Matcher coordinate = COORDINATE.matcher(text);
		if (coordinate.matches()) {
			final double lat = Double.parseDouble(coordinate.group(1));
			final double lng = Double.parseDouble(coordinate.group(2));
			// The address is the coordinates with six decimals, e.g. 52.5,13.4 becomes
			// 52.500000,13.400000.
			return new End(lat, lng, String.format(Locale.US, "%.6f,%.6f", lat, lng));
		}
		final List<JSONObject> places = matchingPlaces(text);
		if (places.isEmpty()) {
			return null;
		}
		// With several matches the first in data-file order is taken.
		final JSONObject place = places.get(0);
		return new End(place.getDouble("lat"), place.getDouble("lng"), formattedAddress(place));
	}

	private static int nearestStop(JSONArray stops, double lat, double lng) throws JSONException {
		int nearest = 0;
		for (int i = 1; i < stops.length(); i++) {
			// Strict less-than keeps the earlier stop on a tie, starting from index 0.
			if (distanceTo(stops.getJSONObject(i), lat, lng) < distanceTo(stops.getJSONObject(nearest), lat, lng)) {
				nearest = i;
			}
		}
		return nearest;
	}

	private JSONObject time(long seconds) throws JSONException {
		// A new formatter per call, in the data's timeZone; the text is lowercased, e.g. 14:05
		// gives 2:05pm.
		final SimpleDateFormat format = new SimpleDateFormat("h:mma", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone(data.getString("timeZone")));
		return new JSONObject().put("text", format.format(new Date(seconds * 1000)).toLowerCase(Locale.US))
				.put("time_zone", data.getString("timeZone")).put("value", seconds);
	}

	private static JSONObject distanceValue(double meters) throws JSONException {
		final long value = Math.round(meters);
		// Rounded metres below 1000 print as e.g. 850 m; from 1000 up one decimal of km, so 1234
		// gives 1.2 km and 999.6 rounds to 1000, giving 1.0 km.
		return new JSONObject().put("text", value < 1000 ? value + " m" : String.format(Locale.US, "%.1f km", value / 1000.0))
				.put("value", value);
	}

	private static JSONObject durationValue(long seconds) throws JSONException {
		// Rounded to minutes but at least 1, e.g. 20 s gives 1 min and 3720 s gives 62 minutes,
		// shown as 1 hour 2 mins; value keeps the exact seconds.
		final long minutes = Math.max(1, Math.round(seconds / 60.0));
		final String text = minutes < 60 ? minutes + (minutes == 1 ? " min" : " mins")
				: (minutes / 60) + (minutes / 60 == 1 ? " hour " : " hours ") + (minutes % 60) + " mins";
		return new JSONObject().put("text", text).put("value", seconds);
	}

	private static String verb(String mode) {
		// Any mode other than walking and bicycling reads as drive.
		return mode.equals("walking") ? "walk" : mode.equals("bicycling") ? "cycle" : "drive";
	}

	private static String capitalized(String text) {
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	// ---- places

	private List<JSONObject> places() throws JSONException {
		// Builds a new list on each call, so indexOfPlace is a linear scan over the data's places.
		final JSONArray list = data.getJSONArray("places");
		final List<JSONObject> places = new ArrayList<JSONObject>();
		for (int i = 0; i < list.length(); i++) {
			places.add(list.getJSONObject(i));
		}
		return places;
	}

	private int indexOfPlace(JSONObject place) throws JSONException {
		return places().indexOf(place);
	}

	/** Places whose name or address holds the text, or whose name the text holds (any case). */
	private List<JSONObject> matchingPlaces(String text) throws JSONException {
		final String wanted = text.trim().toLowerCase(Locale.US);
		final List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject place : places()) {
			final String name = place.getString("name").toLowerCase(Locale.US);
			// The text also matches when it holds a place's name, e.g. meet at Central Station
			// finds a place named Central Station; an empty text matches every place.
			if (description(place).toLowerCase(Locale.US).contains(wanted) || wanted.contains(name)) {
				found.add(place);
			}
		}
		return found;
	}

	private String formattedAddress(JSONObject place) throws JSONException {
		return place.getString("street") + ", " + data.getString("town") + ", " + data.getString("region") + ", " + data.getString("country");
	}

	private String description(JSONObject place) throws JSONException {
		return place.getString("name") + ", " + formattedAddress(place);
	}

	// ---- geometry

	private static double distanceTo(JSONObject point, double lat, double lng) {
		try {
			return distance(point.getDouble("lat"), point.getDouble("lng"), lat, lng);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Great-circle distance in metres (haversine). */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		final double dLat = Math.toRadians(lat2 - lat1);
		final double dLng = Math.toRadians(lng2 - lng1);
		final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// min(1, ...) keeps rounding from pushing the asin argument above 1.
		return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	private static List<double[]> points(double lat1, double lng1, double lat2, double lng2) {
		final List<double[]> points = new ArrayList<double[]>();
		points.add(new double[] {lat1, lng1});
		points.add(new double[] {lat2, lng2});
		return points;
	}

	private static JSONObject latLng(double lat, double lng) throws JSONException {
		return new JSONObject().put("lat", lat).put("lng", lng);
	}

	private static JSONObject bounds(double south, double west, double north, double east) throws JSONException {
		return new JSONObject().put("northeast", latLng(north, east)).put("southwest", latLng(south, west));
	}

	// ---- parameters

	private static int parseInt(String text, int fallback) {
		try {
			// null or a text that is not a whole number gives the fallback.
			return text == null ? fallback : Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static long parseLong(String text, long fallback) {
		try {
			return text == null ? fallback : Long.parseLong(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
