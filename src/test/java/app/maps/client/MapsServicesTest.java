/*
 * Sends requests through the directions, geocoding and places autocomplete builders to the local
 * maps server, which LocalServers.startMaps starts once for the class, and checks how each typed
 * response is filled. The checks cover statuses, legs and steps, transit details, address
 * components and prediction offsets. The transit case checks the timing arithmetic linking the
 * walk, the bus departure and the leg. Another case runs under a comma-decimal locale, and the
 * last covers unknown places and a missing end.
 */
package app.maps.client;

import com.talrelin.stubs.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The three maps web service calls, each through its builder against the replacement server. */
public class MapsServicesTest {

	@BeforeClass
	public static void startServer() throws IOException {
		// Runs once before any test, and every builder's execute in this class talks to this
		// server.
		LocalServers.startMaps();
	}

	@Test
	public void transitDirectionsRideTheLineBetweenTheStopsNearestTheEnds() throws IOException {
		// Epoch milliseconds, while the response's times are in seconds, hence leaveAt / 1000
		// below.
		final long leaveAt = 1800000000000L;
		final DirectionsResponse response = new DirectionsRequestBuilder().useHttps().travelMode(TravelMode.TRANSIT)
				.origin("Harbour Gate").destination(new Coordinate(47.6203, 9.4104)).departureTime(leaveAt).execute();

		assertEquals(DirectionsStatus.OK, response.status);
		assertEquals(1, response.routes.size());
		// The lists are raw, so elements need casts; the single leg spans the whole trip.
		final Leg leg = (Leg) ((Route) response.routes.get(0)).legs.get(0);
		assertEquals("2 Harbour Gate, Harborview, Lakeland, CH", leg.startLocation.address);
		assertEquals(47.6203, leg.endLocation.location.latitude, 1e-9);
		assertEquals(3, leg.steps.size());
		final Step walk = (Step) leg.steps.get(0);
		final Step ride = (Step) leg.steps.get(1);
		assertEquals(TravelMode.WALKING, walk.travelMode);
		assertEquals(TravelMode.TRANSIT, ride.travelMode);
		assertEquals(TravelMode.WALKING, ((Step) leg.steps.get(2)).travelMode);
		assertEquals("Walk to Harbour Gate", walk.htmlInstructions);

		final TransitDetails details = ride.transitDetails;
		assertEquals("1", details.line.shortName);
		assertEquals(VehicleType.BUS, details.line.vehicle.type);
		assertEquals("Harborview Transit", ((TransitAgency) details.line.agencies.get(0)).name);
		assertEquals("Harbour Gate", details.departureStop.name);
		assertEquals("University", details.arrivalStop.name);
		assertEquals("University", details.headsign);
		assertEquals(3, details.numStops);
		// the bus leaves at the first 15-minute mark the walk can reach, and the walk meets it
		final long departs = (Long) details.departureTime.value;
		// The departure value is a boxed Long and the duration value a boxed Integer, so each is
		// unboxed by its own type.
		final long walkSeconds = ((Integer) walk.duration.value).longValue();
		// For example, with a 900 s headway, leaveAt / 1000 = 1800000000 and a 300 s walk, the
		// earliest reachable time is 1800000300, so the bus departs at the next multiple of 900,
		// 1800000900, which lies below 1800001200.
		assertEquals(0, departs % details.headway);
		assertTrue(departs >= leaveAt / 1000 + walkSeconds && departs < leaveAt / 1000 + walkSeconds + details.headway);
		// The leg starts when the walk starts, so its departure is the bus time minus the walk.
		assertEquals(departs - walkSeconds, (long) (Long) leg.departureTime.value);
		assertEquals((Long) leg.arrivalTime.value - (Long) leg.departureTime.value, ((Integer) leg.duration.value).longValue());
	}

	@Test
	public void coordinatesKeepTheirDecimalPointUnderACommaLocale() throws IOException {
		final Locale locale = Locale.getDefault();
		// Under GERMANY, locale-sensitive formatting writes 47,6012; the returned longitude below
		// shows whether the point reached the server as sent.
		Locale.setDefault(Locale.GERMANY);
		try {
			final DirectionsResponse response = new DirectionsRequestBuilder().travelMode(TravelMode.TRANSIT)
					.origin(new Coordinate(47.6012, 9.4008)).destination(new Coordinate(47.6203, 9.4104)).execute();
			assertEquals(DirectionsStatus.OK, response.status);
			assertEquals(9.4008, ((Leg) ((Route) response.routes.get(0)).legs.get(0)).startLocation.location.longitude, 1e-9);
		} finally {
			// Restored in finally so a failed assertion cannot leave later tests with a
			// comma-decimal default locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void geocodingFindsThePlaceNamedInTheAddress() throws IOException {
		final GeocodeResponse response = new GeocodeRequestBuilder().useHttps().key("key").address("town library").execute();

		assertEquals(GeocodeStatus.OK, response.status);
		assertEquals(1, response.results.size());
		final GeocodeResult result = (GeocodeResult) response.results.iterator().next();
		assertEquals("9 Chapel Street, Harborview, Lakeland, CH", result.formattedAddress);
		assertEquals(47.6035, result.geometry.location.latitude, 1e-9);
		assertEquals(9.4115, result.geometry.location.longitude, 1e-9);
		assertEquals(LocationType.ROOFTOP, result.geometry.locationType);
		assertTrue(((AddressComponent) result.addressComponents.iterator().next()).types.contains("library"));
	}

	@Test
	public void autocompletePredictsThePlacesHoldingTheInput() throws IOException {
		final PlacesAutocompleteResponse response = new PlacesAutocompleteBuilder().useHttps().input("station").key("key")
				.language(Locale.US).location(47.61, 9.41).useDefaultRadius().execute();

		assertEquals(PlacesStatus.OK, response.status);
		assertEquals(1, response.predictions.size());
		final Prediction prediction = (Prediction) response.predictions.get(0);
		assertEquals("Harborview Station, 1 Station Road, Harborview, Lakeland, CH", prediction.description);
		assertTrue(prediction.reference.startsWith("ref-"));
		// Offsets count characters in description: the second term starts at 20, after "Harborview
		// Station, ", and "Station" matches at 11, after "Harborview ".
		assertEquals(20, ((Label) prediction.terms.get(1)).offset);
		assertEquals(11, ((TextRange) prediction.matchedSubstrings.get(0)).offset);
	}

	@Test
	public void unknownNamesAndMissingEndsGetTheirStatuses() throws IOException {
		// These requests set neither key nor HTTPS, and an unknown name gives ZERO_RESULTS with an
		// empty, non-null result collection.
		final GeocodeResponse geocode = new GeocodeRequestBuilder().address("Atlantis Pier").execute();
		assertEquals(GeocodeStatus.ZERO_RESULTS, geocode.status);
		assertTrue(geocode.results.isEmpty());
		assertEquals(PlacesStatus.ZERO_RESULTS, new PlacesAutocompleteBuilder().input("Atlantis").execute().status);

		// Directions report an unknown end as NOT_FOUND rather than ZERO_RESULTS.
		assertEquals(DirectionsStatus.NOT_FOUND, new DirectionsRequestBuilder().travelMode(TravelMode.TRANSIT)
				.origin("Atlantis Pier").destination("Town Library").execute().status);
		// an end with neither address nor location is left out of the request
		assertEquals(DirectionsStatus.INVALID_REQUEST, new DirectionsRequestBuilder().travelMode(TravelMode.TRANSIT)
				.origin((String) null).destination("Town Library").execute().status);
	}
}
