/*
 * Replacement server (stubs/) for the app's own transit backend that c.service.Services calls:
 * /php/services/{transit,bikes,car-share,tweets}.php with the operations "req" names (all-zones,
 * alrts, routes, route-shapes, stops, next-trips, trip, stop-details, stations, cars, get). Every
 * answer is computed from the request, the clock and the made-up data of TransitServer.json:
 * stops by distance from the point or by grid cell, departures from each schedule's first and last
 * trip, headway and stop offsets (local time of the zone), shapes as encoded polylines through the
 * stops, bike stations and cars by grid cell. Binds 127.0.0.1 only.
 */
package com.talrelin.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers each GET that carries a non-empty did by matching the script name after /php/services/
 * and the req parameter to one operation; other methods or a missing did give 400, and an unknown
 * pair or a null body gives 404. Each operation builds its JSON from the data object that start()
 * reads once, scanning the data arrays by zone and id on every call. Schedule times come from
 * nextStarts, which walks days from the one before the request's local date, and departure and
 * tripJson turn those start times into the records the answers share.
 */
public final class TransitServer extends StubServer {
	/** The made-up data: zones, routes, stops, schedules, alerts, bike stations, cars, posts. */
	public static final String DATA_FILE = "stubs/server/com/talrelin/stubs/TransitServer.json";

	private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

	private final JSONObject data;

	private TransitServer(JSONObject data) throws IOException {
		super("/php/services/");
		this.data = data;
	}

	/** Reads the data file (by path from the project directory) and starts on a free port. */
	public static TransitServer start() throws IOException {
		return started(new TransitServer(readData(DATA_FILE)));
	}

	/** This backend names a charset only where the type passed does (its JSON answers). */
	@Override
	protected String contentType(String type) {
		return type;
	}

	@Override
	protected void handle(HttpExchange exchange) throws IOException, JSONException {
		final String path = exchange.getRequestURI().getPath();
		final Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
		final String script = path.substring("/php/services/".length());
		final String req = q.get("req");
		if (!"GET".equals(exchange.getRequestMethod()) || q.get("did") == null || q.get("did").isEmpty()) {
			send(exchange, 400, "text/plain", "GET with req and did expected");
			return;
		}
		final long now = System.currentTimeMillis() / 1000;
		final Object body;
		if ("transit.php".equals(script) && "all-zones".equals(req)) {
			body = allZones();
		} else if ("transit.php".equals(script) && "alrts".equals(req)) {
			body = new JSONObject().put("alrts", alerts(q.get("zone"), null));
		} else if ("transit.php".equals(script) && "routes".equals(req)) {
			body = routes(q.get("zone"));
		} else if ("transit.php".equals(script) && "route-shapes".equals(req)) {
			body = routeShapes(q.get("zone"), q.get("route"));
		} else if ("transit.php".equals(script) && "stops".equals(req)) {
			body = stops(q, now);
		} else if ("transit.php".equals(script) && "next-trips".equals(req)) {
			body = nextTrips(q, now);
		} else if ("transit.php".equals(script) && "trip".equals(req)) {
			body = trip(q.get("zone"), q.get("trip"));
		} else if ("transit.php".equals(script) && "stop-details".equals(req)) {
			body = stopDetails(q, now);
		} else if ("bikes.php".equals(script) && "stations".equals(req)) {
			body = inCells(data.getJSONArray("bikes"), q.get("gt"), q.get("grd"), TransitServer::bike);
		} else if ("car-share.php".equals(script) && "cars".equals(req)) {
			body = inCells(data.getJSONArray("cars"), q.get("gt"), q.get("grd"), TransitServer::car);
		} else if ("tweets.php".equals(script) && "get".equals(req)) {
			body = posts(q.get("zone"));
		} else {
			send(exchange, 404, "text/plain", "no operation " + req + " in " + script);
			return;
		}
		if (body == null) {
			send(exchange, 404, "text/plain", "not found");
		} else {
			send(exchange, 200, "application/json; charset=utf-8", body.toString());
		}
	}

	// ---- operations

	private JSONArray allZones() throws JSONException {
		final JSONArray out = new JSONArray();
		final JSONArray zones = data.getJSONArray("zones");
		for (int i = 0; i < zones.length(); i++) {
			final JSONObject zone = new JSONObject(zones.getJSONObject(i).toString());
			final String zid = zone.getString("zid");
			final List<String> rids = new ArrayList<>();
			for (JSONObject route : list("routes", "zone", zid)) {
				rids.add(route.getString("rid"));
			}
			zone.put("rts", String.join(",", rids));
			double minLat = 90, minLng = 180, maxLat = -90, maxLng = -180;
			for (JSONObject stop : list("stops", "zone", zid)) {
				minLat = Math.min(minLat, stop.getDouble("lat"));
				maxLat = Math.max(maxLat, stop.getDouble("lat"));
				minLng = Math.min(minLng, stop.getDouble("lon"));
				maxLng = Math.max(maxLng, stop.getDouble("lon"));
			}
			// the latitudes, then the longitudes, of the north-west and the south-east corner
			zone.put("bounds", new JSONArray().put(str(maxLat)).put(str(minLat)).put(str(minLng)).put(str(maxLng)));
			zone.put("defLoc", new JSONArray().put(str((minLat + maxLat) / 2)).put(str((minLng + maxLng) / 2)));
			out.put(zone);
		}
		return out;
	}

	/** The alerts of a zone, of one route of it when rid is given. */
	private JSONArray alerts(String zone, String rid) throws JSONException {
		final JSONArray out = new JSONArray();
		for (JSONObject alert : list("alerts", "zone", zone)) {
			if (rid == null || rid.equals(alert.getString("rid"))) {
				out.put(new JSONObject().put("id", alert.getString("id")).put("date", alert.getString("date"))
						.put("stat", alert.getString("stat")).put("gn", alert.getString("gn"))
						.put("html", alert.getString("html")).put("url", alert.getString("url")));
			}
		}
		return out;
	}

	private JSONArray routes(String zone) throws JSONException {
		final JSONArray out = new JSONArray();
		for (JSONObject route : list("routes", "zone", zone)) {
			out.put(route);
		}
		return out;
	}

	/** One shape per direction of the route: the line through its stops. */
	private JSONArray routeShapes(String zone, String rid) throws JSONException {
		final JSONArray out = new JSONArray();
		for (JSONObject sc : schedules(zone, rid)) {
			final JSONArray stops = sc.getJSONArray("stops");
			final JSONArray bounds = new JSONArray();
			final double[][] points = new double[stops.length()][];
			for (int i = 0; i < stops.length(); i++) {
				final JSONObject stop = stop(stops.getString(i));
				points[i] = new double[] {stop.getDouble("lat"), stop.getDouble("lon")};
				bounds.put(str(points[i][0]));
			}
			for (double[] point : points) {
				bounds.put(str(point[1]));
			}
			out.put(new JSONObject().put("shp", shape(sc)).put("did", sc.getString("did"))
					.put("rid", rid).put("zone", zone).put("bounds", bounds).put("pts", encodePolyline(Arrays.asList(points))));
		}
		return out;
	}

	/** Next departure of each route and direction at the stops near a point or in grid cells. */
	private JSONArray stops(Map<String, String> q, long now) throws JSONException {
		final List<JSONObject> found = new ArrayList<>();
		final Map<JSONObject, Integer> distance = new HashMap<>();
		final JSONArray stops = data.getJSONArray("stops");
		final Set<String> cells = q.get("grd") != null ? cellSet(q.get("grd")) : null;
		for (int i = 0; i < stops.length(); i++) {
			final JSONObject stop = stops.getJSONObject(i);
			if (cells != null) {
				if (cells.contains(cellKey(q.get("gt"), stop.getDouble("lat"), stop.getDouble("lon")))) {
					found.add(stop);
					distance.put(stop, 0);
				}
			} else {
				final double d = meters(dbl(q.get("lat")), dbl(q.get("lon")), stop.getDouble("lat"), stop.getDouble("lon"));
				if (d <= dbl(q.get("dM"))) {
					found.add(stop);
					distance.put(stop, (int) Math.round(d));
				}
			}
		}
		found.sort(Comparator.comparing(distance::get));
		final JSONArray out = new JSONArray();
		for (JSONObject stop : found) {
			for (JSONObject sc : schedules(stop.getString("zone"), null)) {
				final int idx = indexOf(sc, stop.getString("sid"));
				if (idx >= 0) {
					final long start = nextStarts(sc, idx, now, 1).get(0);
					out.put(departure(sc, idx, start, now, distance.get(stop)));
				}
			}
		}
		return out;
	}

	private JSONObject nextTrips(Map<String, String> q, long now) throws JSONException {
		if (q.get("stop") != null) {
			return timedTrips(q, now);
		}
		if (q.get("headsign") != null || q.get("stopname") != null) {
			return tripsLike(q, now);
		}
		// the next trip of each direction, from the stop nearest the point (or from its first stop)
		final String zone = q.get("zone");
		final String rid = q.get("route");
		final JSONObject route = find("routes", zone, "rid", rid);
		if (route == null) {
			return null;
		}
		final JSONArray trips = new JSONArray();
		final JSONObject all = new JSONObject();
		for (JSONObject sc : schedules(zone, rid)) {
			int from = 0;
			final JSONArray stops = sc.getJSONArray("stops");
			if (q.get("lat") != null && q.get("lon") != null) {
				double best = Double.MAX_VALUE;
				for (int i = 0; i < stops.length() - 1; i++) {
					final JSONObject stop = stop(stops.getString(i));
					final double d = meters(dbl(q.get("lat")), dbl(q.get("lon")), stop.getDouble("lat"), stop.getDouble("lon"));
					if (d < best) {
						best = d;
						from = i;
					}
				}
			}
			for (int i = 0; i < stops.length(); i++) {
				all.put(stops.getString(i), stop(stops.getString(i)).getString("sn"));
			}
			trips.put(tripJson(sc, nextStarts(sc, from, now, 1).get(0), from, now));
		}
		final JSONObject out = new JSONObject().put("trips", trips).put("all", all);
		if (flag(q, "info")) {
			out.put("info", route);
		}
		if (flag(q, "alerts")) {
			out.put("alerts", alerts(zone, rid));
		}
		return out;
	}

	/** The next max departures at one stop of a route, in one direction or in all. */
	private JSONObject timedTrips(Map<String, String> q, long now) throws JSONException {
		final String zone = q.get("zone");
		final String rid = q.get("route");
		final JSONObject stop = stop(q.get("stop"));
		final JSONObject route = find("routes", zone, "rid", rid);
		if (stop == null || route == null || !stop.getString("zone").equals(zone)) {
			return null;
		}
		final int max = (int) dbl(q.get("max"));
		final List<JSONObject> deps = new ArrayList<>();
		for (JSONObject sc : schedules(zone, rid)) {
			final int idx = indexOf(sc, stop.getString("sid"));
			if (idx >= 0 && (isEmpty(q.get("dir")) || q.get("dir").equals(sc.getString("did")))) {
				for (long start : nextStarts(sc, idx, now, max)) {
					deps.add(departure(sc, idx, start, now, 0));
				}
			}
		}
		return withExtras(zone, rid, route, deps, max, q, stop.getDouble("lat"), stop.getDouble("lon"));
	}

	/**
	 * The next departures matching a trip of the directions service: its route (id or name),
	 * headsign and stop (nearest to lat/lon, else by name), at or after deptime.
	 */
	private JSONObject tripsLike(Map<String, String> q, long now) throws JSONException {
		final long after = q.get("deptime") != null ? Long.parseLong(q.get("deptime")) : now;
		final int max = (int) dbl(q.get("max"));
		final boolean hasPoint = q.get("lat") != null && q.get("lon") != null;
		JSONObject bestSc = null;
		int bestIdx = -1;
		double best = Double.MAX_VALUE;
		final JSONArray schedules = data.getJSONArray("schedules");
		for (int i = 0; i < schedules.length(); i++) {
			final JSONObject sc = schedules.getJSONObject(i);
			final JSONObject route = find("routes", sc.getString("zone"), "rid", sc.getString("rid"));
			if (q.get("route") != null && !q.get("route").equalsIgnoreCase(route.getString("rid"))
					&& !q.get("route").equalsIgnoreCase(route.getString("name"))) {
				continue;
			}
			if (q.get("headsign") != null && !q.get("headsign").equalsIgnoreCase(sc.getString("dn"))) {
				continue;
			}
			final JSONArray stops = sc.getJSONArray("stops");
			for (int k = 0; k < stops.length(); k++) {
				final JSONObject stop = stop(stops.getString(k));
				final double d = hasPoint
						? meters(dbl(q.get("lat")), dbl(q.get("lon")), stop.getDouble("lat"), stop.getDouble("lon"))
						: stop.getString("sn").equalsIgnoreCase(q.get("stopname")) ? 0 : Double.MAX_VALUE;
				if (d < best) {
					best = d;
					bestSc = sc;
					bestIdx = k;
				}
			}
		}
		if (bestSc == null) {
			return new JSONObject().put("trips", new JSONArray());
		}
		final String zone = bestSc.getString("zone");
		final String rid = bestSc.getString("rid");
		final List<JSONObject> deps = new ArrayList<>();
		for (long start : nextStarts(bestSc, bestIdx, after, max)) {
			deps.add(departure(bestSc, bestIdx, start, now, (int) Math.round(hasPoint ? best : 0)));
		}
		final JSONObject stop = stop(bestSc.getJSONArray("stops").getString(bestIdx));
		return withExtras(zone, rid, find("routes", zone, "rid", rid), deps, max, q,
				stop.getDouble("lat"), stop.getDouble("lon"));
	}

	/** {zone, trips, and by the flags info, alerts, the nearest car and bike station}. */
	private JSONObject withExtras(String zone, String rid, JSONObject route, List<JSONObject> deps, int max,
			Map<String, String> q, double lat, double lon) throws JSONException {
		deps.sort(Comparator.comparing(d -> d.optLong("dutc")));
		final JSONArray trips = new JSONArray();
		for (int i = 0; i < deps.size() && i < max; i++) {
			trips.put(deps.get(i));
		}
		final JSONObject out = new JSONObject().put("zone", zone).put("trips", trips);
		if (flag(q, "info")) {
			out.put("info", route);
		}
		if (flag(q, "alerts")) {
			out.put("alerts", alerts(zone, rid));
		}
		if (flag(q, "cars")) {
			out.put("car", car(nearest(data.getJSONArray("cars"), lat, lon)));
		}
		if (flag(q, "bikes")) {
			out.put("bike", bike(nearest(data.getJSONArray("bikes"), lat, lon)));
		}
		return out;
	}

	/** A trip id is route_direction_start (epoch seconds of its first departure). */
	private JSONObject trip(String zone, String tid) throws JSONException {
		final String[] parts = tid == null ? new String[0] : tid.split("_");
		if (parts.length != 3) {
			return null;
		}
		for (JSONObject sc : schedules(zone, parts[0])) {
			if (sc.getString("did").equals(parts[1])) {
				final long start = Long.parseLong(parts[2]);
				return isTripStart(sc, start) ? tripJson(sc, start, 0, System.currentTimeMillis() / 1000) : null;
			}
		}
		return null;
	}

	/** {stop id: the next departure there with its route, trip, zone, alert, latest post and more}. */
	private JSONObject stopDetails(Map<String, String> q, long now) throws JSONException {
		final String zone = q.get("zone");
		final JSONObject stop = stop(q.get("stop"));
		if (stop == null || !stop.getString("zone").equals(zone)) {
			return new JSONObject();
		}
		JSONObject nextSc = null;
		int nextIdx = -1;
		long nextStart = 0;
		long nextTime = Long.MAX_VALUE;
		for (JSONObject sc : schedules(zone, null)) {
			final int idx = indexOf(sc, stop.getString("sid"));
			if (idx >= 0) {
				final long start = nextStarts(sc, idx, now, 1).get(0);
				if (start + offset(sc, idx) < nextTime) {
					nextTime = start + offset(sc, idx);
					nextSc = sc;
					nextIdx = idx;
					nextStart = start;
				}
			}
		}
		final JSONObject item = new JSONObject();
		final JSONArray zones = allZones();
		for (int i = 0; i < zones.length(); i++) {
			if (zones.getJSONObject(i).getString("zid").equals(zone)) {
				item.put("zone", zones.getJSONObject(i));
			}
		}
		if (nextSc != null) {
			final String rid = nextSc.getString("rid");
			item.put("stop", departure(nextSc, nextIdx, nextStart, now, 0));
			item.put("route", find("routes", zone, "rid", rid));
			item.put("trip", tripJson(nextSc, nextStart, 0, now));
			final JSONArray alerts = alerts(zone, rid);
			if (flag(q, "alerts") && alerts.length() > 0) {
				item.put("alert", alerts.getJSONObject(0));
			}
		}
		final JSONArray posts = posts(zone);
		if (posts.length() > 0) {
			item.put("tweet", posts.getJSONObject(0));
		}
		if (flag(q, "cars")) {
			item.put("car", car(nearest(data.getJSONArray("cars"), stop.getDouble("lat"), stop.getDouble("lon"))));
		}
		if (flag(q, "bikes")) {
			item.put("bike", bike(nearest(data.getJSONArray("bikes"), stop.getDouble("lat"), stop.getDouble("lon"))));
		}
		item.put("vending", stop.optBoolean("vending") ? "1" : "0");
		item.put("ADA", stop.optBoolean("ada") ? "1" : "0");
		return new JSONObject().put(stop.getString("sid"), item);
	}

	/** The posts of a zone, newest first. */
	private JSONArray posts(String zone) throws JSONException {
		final List<JSONObject> found = list("posts", "zone", zone);
		if (find("zones", null, "zid", zone) == null) {
			return new JSONArray();
		}
		found.sort(Comparator.comparing((JSONObject p) -> p.optLong("dutc")).reversed());
		final ZoneId tz = ZoneId.of(find("zones", null, "zid", zone).getString("tz"));
		final JSONArray out = new JSONArray();
		for (JSONObject post : found) {
			out.put(new JSONObject().put("id", post.getString("id")).put("un", post.getString("un"))
					.put("source", post.getString("source")).put("zone", zone).put("s", post.getString("s"))
					.put("upic", post.getString("upic")).put("cmt", post.getString("cmt"))
					.put("dt", Instant.ofEpochSecond(post.getLong("dutc")).atZone(tz).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
					.put("dutc", post.getLong("dutc")).put("official", post.getBoolean("official") ? "1" : "0"));
		}
		return out;
	}

	private interface Writer {
		JSONObject write(JSONObject item) throws JSONException;
	}

	/** The items whose cell of grid type gt is among the comma-separated cells. */
	private static JSONArray inCells(JSONArray items, String gt, String grd, Writer writer) throws JSONException {
		final Set<String> cells = cellSet(grd);
		final JSONArray out = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			final JSONObject item = items.getJSONObject(i);
			if (cells.contains(cellKey(gt, item.getDouble("lat"), item.getDouble("lon")))) {
				out.put(writer.write(item));
			}
		}
		return out;
	}

	// ---- records

	private static JSONObject bike(JSONObject station) throws JSONException {
		return station == null ? null : new JSONObject().put("id", station.getString("id")).put("src", station.getString("src"))
				.put("addr", station.getString("addr")).put("lat", str(station.getDouble("lat"))).put("lon", str(station.getDouble("lon")))
				.put("name", station.getString("name")).put("total", String.valueOf(station.getInt("total")))
				.put("bikes", String.valueOf(station.getInt("bikes"))).put("docks", String.valueOf(station.getInt("docks")));
	}

	private static JSONObject car(JSONObject car) throws JSONException {
		return car == null ? null : new JSONObject().put("id", car.getString("id")).put("src", car.getString("src"))
				.put("addr", car.getString("addr")).put("lat", str(car.getDouble("lat"))).put("lon", str(car.getDouble("lon")))
				.put("name", car.getString("name")).put("vin", car.getString("vin")).put("type", car.getString("type"))
				.put("ext", car.getString("ext")).put("int", car.getString("int")).put("fuel", String.valueOf(car.getInt("fuel")));
	}

	/** The departure of the trip that starts at start, at stop index idx of the schedule. */
	private JSONObject departure(JSONObject sc, int idx, long start, long now, int meters) throws JSONException {
		final JSONObject stop = stop(sc.getJSONArray("stops").getString(idx));
		final String tz = zoneTz(sc);
		final long time = start + offset(sc, idx);
		return new JSONObject().put("zone", sc.getString("zone")).put("sid", stop.getString("sid"))
				.put("sn", stop.getString("sn")).put("dn", idx == sc.getJSONArray("stops").length() - 1 ? "false" : sc.getString("dn"))
				.put("svcid", "daily").put("rid", sc.getString("rid")).put("tid", tripId(sc, start))
				.put("did", sc.getString("did")).put("sseq", String.valueOf(idx + 1))
				.put("dt", Instant.ofEpochSecond(time).atZone(ZoneId.of(tz)).format(CLOCK)).put("dutc", time)
				.put("lat", str(stop.getDouble("lat"))).put("lon", str(stop.getDouble("lon")))
				.put("secs", String.valueOf(time - now)).put("dM", meters).put("tz", tz)
				.put("etasecs", (int) (time - now)).put("delay", "0").put("rpid", shape(sc)).put("rpn", sc.getString("dn"));
	}

	/** The trip that starts at start, with its stops from index from on. */
	private JSONObject tripJson(JSONObject sc, long start, int from, long now) throws JSONException {
		final JSONArray stops = sc.getJSONArray("stops");
		final JSONArray deps = new JSONArray();
		for (int i = from; i < stops.length(); i++) {
			deps.put(departure(sc, i, start, now, 0));
		}
		return new JSONObject().put("zone", sc.getString("zone")).put("rid", sc.getString("rid"))
				.put("tid", tripId(sc, start)).put("dest", stop(stops.getString(stops.length() - 1)).getString("sn"))
				.put("did", sc.getString("did")).put("dn", sc.getString("dn")).put("stops", deps).put("shp", shape(sc));
	}

	// ---- schedule arithmetic

	/**
	 * Start times (epoch seconds) of the schedule's next max trips whose departure at stop index idx
	 * is at or after from: first, first + headway, ... up to last, in the zone's local time.
	 */
	private List<Long> nextStarts(JSONObject sc, int idx, long from, int max) throws JSONException {
		final ZoneId tz = ZoneId.of(zoneTz(sc));
		final int first = secondsOfDay(sc.getString("first"));
		final int last = secondsOfDay(sc.getString("last"));
		final int headway = sc.getInt("headway");
		final LocalDate day = Instant.ofEpochSecond(from).atZone(tz).toLocalDate().minusDays(1);
		final List<Long> out = new ArrayList<>();
		for (int d = 0; d < 3 + max && out.size() < max; d++) {
			final long midnight = day.plusDays(d).atStartOfDay(tz).toEpochSecond();
			for (int t = first; t <= last && out.size() < max; t += headway) {
				if (midnight + t + offset(sc, idx) >= from) {
					out.add(midnight + t);
				}
			}
		}
		return out;
	}

	private boolean isTripStart(JSONObject sc, long start) throws JSONException {
		final List<Long> starts = nextStarts(sc, 0, start, 1);
		return starts.get(0) == start;
	}

	private static int offset(JSONObject sc, int idx) throws JSONException {
		return sc.getJSONArray("offsets").getInt(idx);
	}

	private static int secondsOfDay(String hhmm) {
		final String[] parts = hhmm.split(":");
		return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
	}

	private static String tripId(JSONObject sc, long start) throws JSONException {
		return sc.getString("rid") + "_" + sc.getString("did") + "_" + start;
	}

	private static String shape(JSONObject sc) throws JSONException {
		return sc.getString("rid") + "-" + sc.getString("did");
	}

	private static int indexOf(JSONObject sc, String sid) throws JSONException {
		final JSONArray stops = sc.getJSONArray("stops");
		for (int i = 0; i < stops.length(); i++) {
			if (stops.getString(i).equals(sid)) {
				return i;
			}
		}
		return -1;
	}

	// ---- geometry

	/** The key of the cell holding the point: grid type 1 has 0.01 degree cells, type 2 0.005. */
	static String cellKey(String gt, double lat, double lng) {
		final boolean fine = "2".equals(gt);
		return (lat < 0 ? "S" : "N") + cellIndex(fine, lat) + "-" + (lng < 0 ? "W" : "E") + cellIndex(fine, lng);
	}

	private static int cellIndex(boolean fine, double x) {
		return fine ? 5 * (int) Math.floor(Math.abs(200 * x)) : (int) Math.floor(Math.abs(100 * x));
	}

	private static Set<String> cellSet(String grd) {
		final Set<String> cells = new HashSet<>();
		if (grd != null) {
			Collections.addAll(cells, grd.split(","));
		}
		return cells;
	}

	static double meters(double lat1, double lng1, double lat2, double lng2) {
		final double dLat = Math.toRadians(lat2 - lat1);
		final double dLng = Math.toRadians(lng2 - lng1);
		final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static JSONObject nearest(JSONArray items, double lat, double lon) throws JSONException {
		JSONObject best = null;
		double bestD = Double.MAX_VALUE;
		for (int i = 0; i < items.length(); i++) {
			final JSONObject item = items.getJSONObject(i);
			final double d = meters(lat, lon, item.getDouble("lat"), item.getDouble("lon"));
			if (d < bestD) {
				bestD = d;
				best = item;
			}
		}
		return best;
	}

	// ---- data access

	private List<JSONObject> list(String name, String key, String value) throws JSONException {
		final JSONArray items = data.getJSONArray(name);
		final List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < items.length(); i++) {
			if (value != null && value.equals(items.getJSONObject(i).optString(key, null))) {
				out.add(items.getJSONObject(i));
			}
		}
		return out;
	}

	/** The item of the list with key = value, in the zone when one is given. */
	private JSONObject find(String name, String zone, String key, String value) throws JSONException {
		for (JSONObject item : list(name, key, value)) {
			if (zone == null || zone.equals(item.optString("zone", null))) {
				return item;
			}
		}
		return null;
	}

	private JSONObject stop(String sid) throws JSONException {
		return find("stops", null, "sid", sid);
	}

	/** The schedules of a zone, of one route of it when rid is given. */
	private List<JSONObject> schedules(String zone, String rid) throws JSONException {
		final List<JSONObject> out = new ArrayList<>();
		for (JSONObject sc : list("schedules", "zone", zone)) {
			if (rid == null || rid.equals(sc.getString("rid"))) {
				out.add(sc);
			}
		}
		return out;
	}

	private String zoneTz(JSONObject sc) throws JSONException {
		return find("zones", null, "zid", sc.getString("zone")).getString("tz");
	}

	// ---- plumbing

	private static boolean flag(Map<String, String> q, String name) {
		return "1".equals(q.get(name));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static double dbl(String s) {
		return s == null ? 0 : Double.parseDouble(s);
	}

	private static String str(double d) {
		return String.valueOf(d);
	}
}
