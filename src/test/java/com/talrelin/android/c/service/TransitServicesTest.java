/*
 * Runs each backend operation of Services against a TransitServer started on its own local port
 * before every test and stopped after it. Each handler builds a request with a fetch method,
 * execute runs it and returns raw lists or model objects, which the tests cast. Times are checked
 * against the fixed T2 timetable through assertOnT2Schedule, read in the TZ zone.
 */
package com.talrelin.android.c.service;

import app.maps.client.Coordinate;
import app.maps.client.TimeValue;
import app.maps.client.TransitAgency;
import app.maps.client.TransitDetails;
import app.maps.client.TransitLine;
import app.maps.client.TransitStop;
import app.maps.client.Vehicle;
import app.maps.client.VehicleType;

import com.talrelin.android.c.service.transit.TransitService;
import com.talrelin.android.c.service.transit.requests.ServiceFlags;
import com.talrelin.android.model.AlertList;
import com.talrelin.android.model.ArrivalText;
import com.talrelin.android.model.BikeStation;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.CellGrid;
import com.talrelin.android.model.Departure;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Itinerary;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.LookupMap;
import com.talrelin.android.model.Path;
import com.talrelin.android.model.ResultItem;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.ServiceAlert;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.model.Trip;
import com.talrelin.stubs.TransitServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each backend operation through Services and its handler, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransitServicesTest {
	/**
	 * The T2 timetable is in local time of this zone, so timestamps are converted here and
	 * tomorrow's noon is built here.
	 */
	private static final ZoneId TZ = ZoneId.of("Europe/Zurich");
	/**
	 * Both flag bits ORed together ask one request for line info and alerts.
	 */
	private static final int ALL = ServiceFlags.INFO.flags | ServiceFlags.ALERTS.flags;

	private TransitServer server;
	private Services services;
	private TransitService transit;

	@Before
	public void startServer() throws Exception {
		server = TransitServer.start();
		// The port is only known once the server has started, so the base URL is built from it.
		services = new Services("http://127.0.0.1:" + server.port());
		transit = services.transit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Order and duplicates are kept, one entry per departure, so a stop served by four lines
	 * appears four times.
	 */
	private static List<String> stopIds(List departures) {
		final List<String> ids = new ArrayList<>();
		for (Object d : departures) {
			ids.add(((Departure2) d).stopId);
		}
		return ids;
	}

	/** Departures of T2 towards Lakeside leave Old Mill at 06:03 and every 10 minutes after. */
	private static void assertOnT2Schedule(List departures, long notBefore) {
		// Each departure must be at or after the previous one, starting from notBefore.
		long last = notBefore;
		for (Object o : departures) {
			final Departure2 d = (Departure2) o;
			assertEquals("hv3", d.stopId);
			assertTrue(d.timestamp >= last);
			final int secondOfDay = java.time.Instant.ofEpochMilli(d.timestamp).atZone(TZ).toLocalTime().toSecondOfDay();
			// 06:03 is second 21780 of the day; 06:23 is 22980, and 22980 minus 21780 is 1200, a
			// multiple of 600, so it passes, while 06:25 leaves 120 and fails.
			assertEquals(0, (secondOfDay - (6 * 3600 + 180)) % 600);
			last = d.timestamp;
		}
	}

	@Test
	public void zonesRoutesAlertsAndShapes() {
		final List zones = (List) transit.zones.fetch("dev").execute();
		final StopInfo zone = (StopInfo) zones.get(0);
		assertEquals(2, zones.size());
		assertEquals("hv", zone.stopId);
		assertArrayEquals(new String[] {"1", "T2"}, zone.extras);
		assertTrue(zone.accessible);

		final List routes = (List) transit.routes.fetch("dev", "lk").execute();
		assertEquals(1, routes.size());
		assertEquals("F", ((Route) routes.get(0)).routeId);
		assertEquals(-16738680, ((Route) routes.get(0)).color);

		final AlertList alerts = (AlertList) transit.alerts.fetch("dev", "hv").execute();
		assertEquals("hv-a1", ((ServiceAlert) alerts.entries.get(0)).alert);

		// the shape of T2 towards Market Square runs Lakeside, Station Road, Old Mill, Market Square
		final List shapes = (List) transit.routeShapes.fetch("dev", "hv", "T2").execute();
		// Index 1 is the shape of the second direction, T2-1.
		final Path back = (Path) shapes.get(1);
		assertEquals("T2-1", back.id);
		final double[][] expected = {{47.608, 9.43}, {47.615, 9.422}, {47.61, 9.415}, {47.605, 9.408}};
		assertEquals(4, back.points.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(expected[i][0], ((LatLng2) back.points.get(i)).getLat(), 1e-9);
			assertEquals(expected[i][1], ((LatLng2) back.points.get(i)).getLng(), 1e-9);
			// The polyline must carry exactly the same longitudes as points, with zero tolerance.
			assertEquals(expected[i][1], ((LatLng2) back.polyline.points.get(i)).getLng(), 0);
		}
	}

	@Test
	public void stopsByDistanceAndByCell() {
		// Taken before the request; departures may start up to one minute earlier.
		final long now = System.currentTimeMillis();
		final List near = (List) transit.stops.fetchNearby("dev", 47.605, 9.408, 800).execute();
		// Market Square (0 m) has four lines through it, Harbour Gate (688 m) two, Old Mill (765 m) four
		assertEquals(Arrays.asList("hv2", "hv2", "hv2", "hv2", "hv1", "hv1", "hv3", "hv3", "hv3", "hv3"), stopIds(near));
		final Departure2 harbour = (Departure2) near.get(4);
		assertEquals(688, harbour.distance, 1);
		assertEquals(47.601, harbour.location.getLat(), 0);
		for (Object d : near) {
			assertTrue(((Departure2) d).timestamp >= now - 60000);
		}

		final List cell = (List) transit.stops.fetchInGroups("dev", CellGrid.coarse,
				Collections.singletonList(CellGrid.coarse.cellKey(47.601, 9.401))).execute();
		assertEquals(Arrays.asList("hv1", "hv1", "hv2", "hv2", "hv2", "hv2"), stopIds(cell));
	}

	@Test
	public void coordinatesKeepTheirDecimalPointUnderACommaLocale() {
		final Locale locale = Locale.getDefault();
		// German number formatting uses a decimal comma; getting the same four hv2 results within
		// 100 m shows the request still sends points.
		Locale.setDefault(Locale.GERMANY);
		try {
			final List near = (List) transit.stops.fetchNearby("dev", 47.605, 9.408, 100).execute();
			assertEquals(Arrays.asList("hv2", "hv2", "hv2", "hv2"), stopIds(near));
		} finally {
			// Restored in finally so a failure cannot leave other tests under the German locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void nextTripsInAllForms() {
		final long now = System.currentTimeMillis();
		// INFO alone returns the route and its timetable but no alerts.
		final Itinerary plain = (Itinerary) transit.nextTrips.fetch("dev", "hv", "T2", ServiceFlags.INFO.flags).execute();
		assertEquals(2, plain.trips.size());
		assertEquals("T2", plain.route.routeId);
		assertTrue(plain.alerts.isEmpty());
		// timetable maps stop ids to stop names.
		assertEquals("Station Road", plain.timetable.get("hv4"));
		assertEquals(4, ((Trip) plain.trips.get(0)).stops.size());

		// near Old Mill each direction's trip starts there; alerts come with the flag
		final Itinerary nearby = (Itinerary) transit.nextTrips.fetchNearby("dev", "hv", "T2", 47.6101, 9.4149, ALL).execute();
		final Trip towardsLakeside = (Trip) nearby.trips.get(0);
		assertEquals("Lakeside", towardsLakeside.headsign);
		assertEquals("T2-0", towardsLakeside.shapeId);
		assertEquals(Arrays.asList("hv3", "hv4", "hv5"), stopIds(towardsLakeside.stops));
		// Only the first stop is checked, since later stops keep the 10-minute spacing but not the
		// 06:03 offset.
		assertOnT2Schedule(towardsLakeside.stops.subList(0, 1), now - 60000);
		assertEquals("hv-a1", ((ServiceAlert) nearby.alerts.get(0)).alert);

		// Stop hv3, direction "0", at most 3 departures.
		final Departure timed = (Departure) transit.nextTrips.fetchTimed("dev", "hv", "T2", "hv3", "0", 3).execute();
		assertEquals(3, timed.stopTimes.size());
		assertOnT2Schedule(timed.stopTimes, now - 60000);
		assertEquals("Old Mill", ((Departure2) timed.stopTimes.get(0)).stopName);
		assertEquals("Lakeside", ((Departure2) timed.stopTimes.get(0)).headsign);
		// the current flags ask for the nearest bike station and car too
		assertEquals("Market Hall", timed.bikeStation.stationName);
		assertEquals("HV-CS 102", timed.car.name);

		// a directions step of T2 arriving at Old Mill tomorrow at noon: trips from there after 12:00
		final long noon = LocalDate.now(TZ).plusDays(1).atTime(LocalTime.NOON).atZone(TZ).toEpochSecond();
		final TransitDetails step = new TransitDetails();
		step.headsign = "Lakeside";
		step.line = new TransitLine();
		step.line.shortName = "T2";
		step.line.agencies = new ArrayList();
		step.line.agencies.add(new TransitAgency());
		step.line.vehicle = new Vehicle();
		step.line.vehicle.type = VehicleType.TRAM;
		step.arrivalStop = new TransitStop();
		step.arrivalStop.name = "Old Mill";
		step.arrivalStop.location = new Coordinate(47.6101, 9.4149);
		step.arrivalTime = new TimeValue();
		step.arrivalTime.value = Long.valueOf(noon);
		final Departure byTrip = (Departure) transit.nextTrips.fetchByTrip("dev", step, true, 0).execute();
		assertEquals(5, byTrip.stopTimes.size());
		// Counting from 06:03, the 36th departure is at 21780 + 36 × 600 = 43380 s, 12:03, the
		// first after noon, hence noon plus 180 seconds.
		assertEquals((noon + 180) * 1000, ((Departure2) byTrip.stopTimes.get(0)).timestamp);
		assertOnT2Schedule(byTrip.stopTimes, noon * 1000);
		assertNull(byTrip.route);

		// the trip of that departure, with all its stops
		final String tid = ((Departure2) byTrip.stopTimes.get(0)).tripId;
		// That trip leaves Market Square exactly at noon, three minutes before Old Mill, and its
		// last stop carries no headsign.
		final Trip trip = (Trip) transit.trip.fetch("dev", "hv", tid).execute();
		assertEquals(tid, trip.tripId);
		assertEquals(Arrays.asList("hv2", "hv3", "hv4", "hv5"), stopIds(trip.stops));
		assertEquals(noon * 1000, ((Departure2) trip.stops.get(0)).timestamp);
		assertNull(((Departure2) trip.stops.get(3)).headsign);
	}

	@Test
	public void stopDetailsStationsCarsAndPosts() {
		final LookupMap details = (LookupMap) transit.stopDetails.fetch("dev", "hv", "hv2").execute();
		final ResultItem item = (ResultItem) details.get("hv2");
		assertEquals("hv2", item.stop.stopId);
		assertEquals(item.stop.routeId, item.route.routeId);
		assertEquals("hv", item.stopInfo.stopId);
		assertTrue(item.expanded && item.selected);
		assertEquals("Market Hall", item.bikeStation.stationName);
		assertEquals("HV-CS 101", item.car.name);
		assertEquals("rider42", item.arrival.title);

		final List stations = (List) services.bikes().stations.fetch("dev", CellGrid.fine,
				Arrays.asList(CellGrid.fine.cellKey(47.6015, 9.402), CellGrid.fine.cellKey(47.6195, 9.411))).execute();
		assertEquals(2, stations.size());
		assertEquals(16, ((BikeStation) stations.get(1)).docksAvailable);

		final List cars = (List) services.carShare().cars.fetch("dev", CellGrid.coarse,
				Collections.singletonList(CellGrid.coarse.cellKey(47.6085, 9.431))).execute();
		assertEquals(1, cars.size());
		assertEquals(64, ((Car) cars.get(0)).fuelLevel);

		final List posts = (List) services.tweets().request.fetch("dev", "hv").execute();
		assertEquals(2, posts.size());
		final ArrivalText newest = (ArrivalText) posts.get(0);
		assertEquals("Bus 1 was right on time this morning & not crowded.", newest.label);
		assertEquals(1796050000L, newest.timestamp);
		assertTrue(((ArrivalText) posts.get(1)).realtime);
	}

	@Test
	public void namesBeyondLatin1AndLongCellListsReachTheServer() {
		// no location: the stop is found by its name alone
		final TransitDetails step = new TransitDetails();
		step.headsign = "Island Landing";
		step.departureStop = new TransitStop();
		step.departureStop.name = "Łąkowa Pier";
		// Only a departure-stop name with letters outside Latin-1 is given; it must reach the
		// server intact to match lk1.
		final Departure ferry = (Departure) transit.nextTrips.fetchByTrip("dev", step, false, 0).execute();
		assertEquals("lk1", ((Departure2) ferry.stopTimes.get(0)).stopId);

		// some 25000 characters of query, beyond the shared 8192-character buffer
		final List<String> cells = new ArrayList<>();
		for (int i = 0; i < 1500; i++) {
			// Far-off cells with no stations make the query long without changing the result.
			cells.add(CellGrid.fine.cellKey(-10 - i * 0.005, 20));
		}
		// The two cells with stations come last, so both results depend on the whole list reaching
		// the server.
		cells.add(CellGrid.fine.cellKey(47.6015, 9.402));
		cells.add(CellGrid.fine.cellKey(47.6055, 9.4085));
		final List stations = (List) services.bikes().stations.fetch("dev", CellGrid.fine, cells).execute();
		assertEquals(Arrays.asList("Harbour Quay", "Market Hall"),
				Arrays.asList(((BikeStation) stations.get(0)).stationName, ((BikeStation) stations.get(1)).stationName));
	}
}
