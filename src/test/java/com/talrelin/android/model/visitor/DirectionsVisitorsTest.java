package com.talrelin.android.model.visitor;

import android.app.Application;

import app.maps.client.DirectionsRequestBuilder;
import app.maps.client.DirectionsResponse;
import app.maps.client.Leg;
import app.maps.client.Route;
import app.maps.client.Step;
import app.maps.client.TravelMode;

import com.talrelin.android.AppComponent;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.TripSegment;
import com.talrelin.stubs.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The visitors that DirectionsTask runs over a directions response, and the linking after them. */
@RunWith(RobolectricTestRunner.class)
public class DirectionsVisitorsTest {

	@Test
	public void transitStepsAreLinkedToTheTripsAtTheirStops() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		LocalServers.start(app);
		AppComponent.initialize(app);
		final ZoneId zone = ZoneId.of("Europe/Zurich");
		final long tenAm = LocalDate.now(zone).atTime(10, 0).atZone(zone).toEpochSecond() * 1000;
		final DirectionsResponse response = new DirectionsRequestBuilder().useHttps().travelMode(TravelMode.TRANSIT)
				.origin("Harbour Gate").destination("Harborview University").departureTime(tenAm).execute();

		// as DirectionsTask runs them, then as DirectionsActivity links the steps of the first leg
		final Map stopsById = new HashMap();
		final Map stopsByName = new HashMap();
		new NodeVisitor(new ItemVisitor(new ChainVisitor(new TransitVisitor(new ColorAssigner(stopsById, stopsByName)))))
				.apply(response);
		final Leg leg = (Leg) ((Route) response.routes.get(0)).legs.get(0);
		final List segments = (List) new TransitLinker(stopsById, stopsByName).applyAll(TripSegment.pairUp(leg.steps));

		// the bus takes the backend route's colour
		final Step ride = (Step) leg.steps.get(1);
		assertEquals("#ff3366cc", ride.transitDetails.line.color);
		// (walk, bus), (bus, walk), (walk, end): the walk to the bus ends at the trips leaving its
		// stop, the walk after it starts from the trips at the stop where it arrives
		assertEquals(3, segments.size());
		final TripSegment toRide = (TripSegment) segments.get(0);
		final TripSegment fromRide = (TripSegment) segments.get(1);
		assertSame(ride, toRide.next);
		assertEquals("Harbour Gate", ((Departure2) toRide.destination.stopTimes.get(0)).stopName);
		assertEquals("University", ((Departure2) toRide.destination.stopTimes.get(0)).headsign);
		assertEquals("University", ((Departure2) fromRide.origin.stopTimes.get(0)).stopName);
		assertNull(((TripSegment) segments.get(2)).origin);
		// two walks before the first ride give no segment of their own, and a change between
		// rides starts from the trips where the first arrives and ends at those leaving for the next
		final List change = (List) new TransitLinker(stopsById, stopsByName)
				.applyAll(TripSegment.pairUp(Arrays.asList(leg.steps.get(0), leg.steps.get(0), ride, ride)));
		assertEquals(3, change.size());
		final TripSegment between = (TripSegment) change.get(1);
		assertEquals("University", ((Departure2) between.origin.stopTimes.get(0)).stopName);
		assertEquals("Harbour Gate", ((Departure2) between.destination.stopTimes.get(0)).stopName);
		// a route without a leg links no segments
		assertTrue(TripSegment.pairUp(null).isEmpty());
	}
}
