/*
 * Fetches an itinerary and route shapes from a local TransitServer, writes each back to JSON with
 * the matching adapter, parses it again and compares the fields that must survive the round trip.
 * A second test checks that an empty list and a missing array stay distinct after encoding. The
 * server is stopped in finally.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.c.service.Services;
import com.talrelin.android.c.service.transit.TransitService;
import com.talrelin.android.c.service.transit.requests.ServiceFlags;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Itinerary;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Path;
import com.talrelin.android.model.ServiceAlert;
import com.talrelin.android.model.StopGroup;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.model.Trip;
import com.talrelin.stubs.TransitServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What the adapters write, they read back: next trips with their trips and alerts, and shapes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransitAdaptersTest {

	@Test
	public void writtenResponsesAndShapesReadBackTheSame() throws Exception {
		final TransitServer server = TransitServer.start();
		try {
			final TransitService transit = new Services("http://127.0.0.1:" + server.port()).transit();
			// The info and alerts parts are requested together by OR-ing their bit flags, so the
			// answer carries the route colour and at least one alert.
			final int flags = ServiceFlags.INFO.flags | ServiceFlags.ALERTS.flags;
			final Itinerary read = (Itinerary) transit.nextTrips.fetch("dev", "hv", "T2", flags).execute();
			final ResponseAdapter adapter = new ResponseAdapter();
			final Itinerary again = (Itinerary) adapter.parse(adapter.toJson(read).toString());
			assertEquals(read.timetable, again.timetable);
			assertEquals(read.route.color, again.route.color);
			assertEquals(((ServiceAlert) read.alerts.get(0)).url, ((ServiceAlert) again.alerts.get(0)).url);
			// Only the first two trips and their fourth stop are compared, which needs the T2
			// answer to hold at least two trips of four or more stops.
			for (int i = 0; i < 2; i++) {
				final Trip trip = (Trip) read.trips.get(i);
				final Trip tripAgain = (Trip) again.trips.get(i);
				assertEquals(trip.tripId, tripAgain.tripId);
				assertEquals(trip.stops.size(), tripAgain.stops.size());
				assertEquals(((Departure2) trip.stops.get(3)).timestamp, ((Departure2) tripAgain.stops.get(3)).timestamp);
			}

			final ShapeAdapter shapes = new ShapeAdapter();
			for (Object o : (List) transit.routeShapes.fetch("dev", "hv", "1").execute()) {
				final Path shape = (Path) o;
				// Points are compared within 1e-9 degrees, so the shape encoding may only round
				// below that.
				final Path shapeAgain = (Path) shapes.decode(shapes.toJson(shape));
				assertEquals(shape.points.size(), shapeAgain.points.size());
				for (int i = 0; i < shape.points.size(); i++) {
					assertEquals(((LatLng2) shape.points.get(i)).getLat(), ((LatLng2) shapeAgain.points.get(i)).getLat(), 1e-9);
					assertEquals(((LatLng2) shape.points.get(i)).getLng(), ((LatLng2) shapeAgain.points.get(i)).getLng(), 1e-9);
				}
			}
		} finally {
			server.stop();
		}
	}

	@Test
	public void emptyAndMissingIdListsReadBackAsWritten() throws Exception {
		final ZoneRoutesAdapter groups = new ZoneRoutesAdapter();
		// A StopGroup with no ids comes back with an empty list rather than null.
		assertTrue(((StopGroup) groups.decode(groups.toJson(new StopGroup()))).stopIds.isEmpty());

		final ZoneAdapter zones = new ZoneAdapter();
		final StopInfo zone = new StopInfo();
		// A null extras array stays null, while an empty one comes back empty and not null.
		assertNull(((StopInfo) zones.decode(zones.toJson(zone))).extras);
		zone.extras = new String[0];
		assertEquals(0, ((StopInfo) zones.decode(zones.toJson(zone))).extras.length);
	}
}
