/*
 * Runs two loaders synchronously through call(): the map cell task against the servers that
 * LocalServers.start brings up, and the stop detail loader against an HttpServer built inside the
 * test. In both tests AppComponent.initialize is called only after the servers are started or the
 * host and port preferences are written.
 */
package com.talrelin.android.loader;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sun.net.httpserver.HttpServer;
import com.talrelin.android.AppComponent;
import com.talrelin.android.model.BikeStation;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.CellGrid;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.RouteGroup;
import com.talrelin.android.model.Trip;
import com.talrelin.stubs.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Loaders run against the replacement transit backend, as the map and line screens run them. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

	@Test
	public void mapCellsCollectStopsBikeStationsAndCarsFromTheBackend() {
		final Application app = RuntimeEnvironment.getApplication();
		LocalServers.start(app);
		AppComponent.initialize(app);
		// The coarse grid's cells over these bounds are queried. The four cell names expected
		// below are the ones that come back for the local servers' data.
		final List groups = (List) new AggregatedRoutesTask(CellGrid.coarse, CellGrid.coarse.cellsCovering(
				new LatLngBounds(new LatLng(47.60, 9.40), new LatLng(47.62, 9.43)))).call();
		// Keying by cell name keeps the checks below independent of the order in which the task
		// returns groups.
		final TreeMap<String, RouteGroup> byCell = new TreeMap<String, RouteGroup>();
		for (Object group : groups) {
			byCell.put(((RouteGroup) group).name, (RouteGroup) group);
		}
		assertEquals(new TreeSet(Arrays.asList("N4760-E940", "N4761-E941", "N4761-E942", "N4762-E941")), byCell.keySet());
		final RouteGroup harbour = byCell.get("N4760-E940");
		assertEquals(5, ((BikeStation) harbour.bikeStations.get(0)).bikesAvailable);
		assertEquals(2, harbour.bikeStations.size());
		assertEquals("HV-CS 101", ((Car) harbour.cars.get(0)).name);
		// each stop knows its route, and the tram route its alert
		for (Object stop : harbour.stops) {
			final Departure2 departure = (Departure2) stop;
			// Routes other than T2 must keep a null alert, so an alert is not spread to every
			// route of a cell.
			assertEquals(departure.routeId, departure.parent.routeId);
			if ("T2".equals(departure.routeId)) {
				assertNotNull(departure.parent.alert);
			} else {
				assertNull(departure.parent.alert);
			}
		}
		// ServiceListLoader for zone hv returns two entries from the same servers.
		assertEquals(2, ((List) new ServiceListLoader("hv").call()).size());
	}

	@Test
	public void aTripWithAnEmptyStopListLoads() throws Exception {
		// a backend that answers with a trip whose stop list is empty
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler ignores the path and answers every request with this one trip, so the test
		// does not depend on the URL the loader builds.
		server.createContext("/", exchange -> {
			final byte[] body = "{\"tid\": \"t1\", \"stops\": []}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			final Application app = RuntimeEnvironment.getApplication();
			// The loader's host and port come from these two preferences. commit() writes them
			// synchronously, before AppComponent.initialize runs.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("talrelin_hostname", "127.0.0.1")
					.putString("talrelin_port", Integer.toString(server.getAddress().getPort())).commit();
			AppComponent.initialize(app);
			assertTrue(((Trip) new StopDetailLoader("hv", "t1").call()).stops.isEmpty());
		} finally {
			// A delay of 0 stops the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}
}
