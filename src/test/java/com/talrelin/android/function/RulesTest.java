/*
 * Checks the small rules that filtering and sorting rest on: whether a service alert applies to a
 * route, text matching and query ranking of routes, the order of departures by zone and by stop
 * code, and which of two locations wins. The builders set only the fields each rule reads, so
 * every assertion isolates one rule. It runs under Robolectric because android.location.Location
 * is a platform class.
 */
package com.talrelin.android.function;

import android.location.Location;

import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.ServiceAlert;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.model.comparator.ArrivalComparator;
import com.talrelin.android.model.comparator.LocationComparator;
import com.talrelin.android.model.comparator.QueryMatchComparator;
import com.talrelin.android.util.ListUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The matchers and orders that the loaders and lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private static ServiceAlert alert(String zone, String description) {
		final ServiceAlert alert = new ServiceAlert();
		alert.zone = zone;
		alert.description = description;
		return alert;
	}

	private static Route route(String id, String typeCode) {
		final Route route = new Route();
		route.routeId = id;
		route.typeCode = typeCode;
		return route;
	}

	@Test
	public void alertsMatchRoutesByListRangeAndSubwayGroup() {
		// ALL covers every route in the same zone. A comma list matches whole entries only, so T
		// does not match the entry T2. A different zone never matches, even with ALL.
		assertTrue(new RouteFilter("hv", "T2").matches(alert("hv", "ALL")));
		assertTrue(new RouteFilter("hv", "T2").matches(alert("hv", "1,T2")));
		assertFalse(new RouteFilter("hv", "T").matches(alert("hv", "1,T2")));
		assertFalse(new RouteFilter("lk", "T2").matches(alert("hv", "ALL")));
		// A range a-b matches numeric ids inside it: 5 lies in 2-12, and 13 does not.
		assertTrue(new RouteFilter("hv", "5").matches(alert("hv", "2-12")));
		assertFalse(new RouteFilter("hv", "13").matches(alert("hv", "2-12")));
		// In the subway zone the description is read as grouped route letters: 6X falls under 456,
		// SI under SIR, and GS under S but not under G.
		assertTrue(new RouteFilter("NYC_MTA_Subway", "6X").matches(alert("NYC_MTA_Subway", "456")));
		assertTrue(new RouteFilter("NYC_MTA_Subway", "SI").matches(alert("NYC_MTA_Subway", "SIR")));
		assertTrue(new RouteFilter("NYC_MTA_Subway", "GS").matches(alert("NYC_MTA_Subway", "S")));
		assertFalse(new RouteFilter("NYC_MTA_Subway", "GS").matches(alert("NYC_MTA_Subway", "G")));
	}

	@Test
	public void routeSearchFiltersByTextAndPutsTheExactIdFirst() {
		final List routes = Arrays.asList(route("T2", "0"), route("10", "3"), route("Q_line", "3"), route("1", "3"));
		// q-LINE matches Q_line despite the difference in case and the - in place of _, and it
		// matches no other id.
		assertEquals(Arrays.asList(route("Q_line", "3")),
				ListUtils.filter(new ArrayList(routes), new TextMatcher("q-LINE")));
		final List sorted = new ArrayList(routes);
		Collections.sort(sorted, new QueryMatchComparator(null));
		// buses before trams, ids in natural order
		assertEquals(Arrays.asList(route("1", ""), route("10", ""), route("Q_line", ""), route("T2", "")), sorted);
		// With a query, the route whose id equals it regardless of case moves to the front, ahead
		// of the type order.
		Collections.sort(sorted, new QueryMatchComparator("t2"));
		assertEquals(route("T2", ""), sorted.get(0));
	}

	@Test
	public void departuresSortByZoneWithoutBreakingTheOrderContract() {
		final List departures = new ArrayList();
		// Names cycle every 2, codes every 3 (null on multiples of 3) and route ids every 5, so
		// equal keys recur across the forty items and the sort has to handle ties consistently.
		for (int i = 0; i < 40; i++) {
			final Departure2 departure = new Departure2();
			departure.zone = new StopInfo();
			departure.zone.name = i % 2 == 0 ? "Harborview" : "Lakemont";
			departure.zone.code = i % 3 == 0 ? null : "c" + (i % 3);
			departure.parent = route(Integer.toString(i % 5), "3");
			departures.add(departure);
		}
		ArrivalComparator.sort(departures);
		final Departure2 first = (Departure2) departures.get(0);
		final Departure2 last = (Departure2) departures.get(39);
		// The expected first item is i=10: Harborview, c1, route 0. The last is an odd multiple of
		// 3: Lakemont with no code, so a null code sorts after c1 and c2.
		assertEquals("Harborview", first.zone.name);
		assertEquals("c1", first.zone.code);
		assertEquals("0", first.parent.routeId);
		assertEquals("Lakemont", last.zone.name);
		assertEquals(null, last.zone.code);
		// equal zones compare as equal, also without a code
		assertEquals(0, last.zone.compareByFields(last.zone));
	}

	@Test
	public void departuresWithAndWithoutNumericStopCodesSortConsistently() {
		// Stop code 9 comes before 10 even though its timestamp is later, so the codes are
		// compared as numbers and not as text. A departure with no code goes after both.
		final Departure2 nine = departure("9", 3);
		final Departure2 ten = departure("10", 1);
		final Departure2 none = departure(null, 2);
		final List departures = new ArrayList(Arrays.asList(none, ten, nine));
		ListUtils.sortNatural(departures);
		assertSame(nine, departures.get(0));
		assertSame(ten, departures.get(1));
		assertTrue(nine.compareTo(none) < 0);
	}

	private static Departure2 departure(String stopCode, long timestamp) {
		final Departure2 departure = new Departure2();
		departure.stopCode = stopCode;
		departure.timestamp = timestamp;
		return departure;
	}

	@Test
	public void newerOrMoreAccurateFixWins() {
		final LocationComparator comparator = new LocationComparator();
		final Location old = fix("gps", 0, 10);
		// The old location is gps at time 0, accurate to 10 m, and 1 means the second one wins.
		// One 11 s newer wins even at 500 m. One 1 s newer wins at 5 m. At 70 m it wins only from
		// the same provider, and an older one loses.
		assertEquals(1, comparator.compareLocations(old, fix("network", 11000, 500)));
		assertEquals(1, comparator.compareLocations(old, fix("network", 1000, 5)));
		assertEquals(1, comparator.compareLocations(old, fix("gps", 1000, 70)));
		assertEquals(-1, comparator.compareLocations(old, fix("network", 1000, 70)));
		assertEquals(-1, comparator.compareLocations(old, fix("gps", -1000, 10)));
	}

	private static Location fix(String provider, long time, float accuracy) {
		final Location location = new Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}
}
