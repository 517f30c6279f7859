/*
 * Drives DirectionsActivity against the local maps and transit servers. Trips are passed as origin
 * and destination extras, and startAndLoad waits until the waypoint list is loaded or the screen
 * finishes. Tests cover the route's waypoints and cached geocodes, the list and map modes,
 * planning from a simulated GPS fix, labelled alternatives, failures that close the screen, an
 * empty reply and favourites. The favourite of the mime type com.talrelin/directions links the
 * directions screen, the favourites tab and a replayed trip.
 */
package com.talrelin.android.activity;

import android.app.ActionBar;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;

import app.maps.client.DirectionsResponse;
import app.maps.client.DirectionsStatus;
import app.maps.client.Route;

import com.talrelin.android.LocalApp;
import com.talrelin.android.AppComponent;
import com.talrelin.android.IntentExtras;
import com.talrelin.android.R;
import com.talrelin.android.cache.LocationQueriesCacheHolder;
import com.talrelin.android.cache.ShortcutsCacheHolder;
import com.talrelin.android.fragment.ShortcutsFragment;
import com.talrelin.android.fragment.WaypointsListFragment;
import com.talrelin.android.model.Bookmark;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Place;
import com.talrelin.android.model.TripSegment;
import com.talrelin.android.view.DirectionsLayoutMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.talrelin.android.LocalApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The directions screen against the replacement maps and transit servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalApp.class)
public class DirectionsActivityTest {

	/**
	 * Either end may be null; the origin test below relies on that to plan from the device's
	 * position.
	 */
	private static Intent directions(Place origin, Place destination) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectionsActivity.class);
		IntentExtras.putQuery(intent, "com.talrelin.extra.ORIGIN", origin);
		IntentExtras.putQuery(intent, "com.talrelin.extra.DESTINATION", destination);
		return intent;
	}

	private static DirectionsActivity startAndLoad(Intent intent) throws Exception {
		final ActivityController<DirectionsActivity> controller = Robolectric.buildActivity(DirectionsActivity.class, intent).setup();
		final DirectionsActivity activity = controller.get();
		final WaypointsListFragment list = (WaypointsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		// Finishing counts as done too, so failure cases return instead of waiting out the 60 s
		// timeout.
		await(() -> activity.isFinishing() || (list.getItems() != null && !activity.isLoading()));
		return activity;
	}

	/** The favourite of the mime type, or null. */
	static Bookmark favorite(Context context, String mimeType) {
		// Returns the first match in the cache's iteration order; the cache holds Bookmark values.
		for (Object value : ShortcutsCacheHolder.getCache(context).values()) {
			if (mimeType.equals(((Bookmark) value).mimeType)) {
				return (Bookmark) value;
			}
		}
		return null;
	}

	/** The first view of the type in the tree, depth first. */
	static <T> T find(View view, Class<T> type) {
		// The view itself is tested before its children, so a matching root is returned at once.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void showsTheServersRouteAndItsWaypoints() throws Exception {
		final DirectionsActivity activity = startAndLoad(directions(new Place("Harbour Gate", null), new Place("Harborview University", null)));
		assertFalse(activity.isFinishing());
		// The title is the destination's name.
		assertEquals("Harborview University", String.valueOf(activity.getTitle()));

		// one route (alternatives are off), labelled A, by bus 1 from Harbour Gate to University
		final WaypointsListFragment list = (WaypointsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		final List waypoints = list.getItems();
		assertFalse(waypoints.isEmpty());
		// The first waypoint is a TripSegment whose next step holds the bus ride's transit
		// details.
		final TripSegment ride = (TripSegment) waypoints.get(0);
		assertEquals("1", ride.next.transitDetails.line.shortName);
		assertEquals("Harbour Gate", ride.next.transitDetails.departureStop.name);
		assertEquals("University", ride.next.transitDetails.arrivalStop.name);
		// A single route leaves the action bar in standard navigation, with no route spinner.
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.getActionBar().getNavigationMode());

		// the ends of the shown route are its own start and end, as geocoded and cached
		assertEquals(47.6012, activity.origin.location.getLat(), 1e-6);
		assertEquals(9.4104, activity.destination.location.getLng(), 1e-6);
		final Place cached = (Place) LocationQueriesCacheHolder.getCache(activity).lookup(new Place("Harborview University", null));
		assertNotNull(cached);
		assertEquals(47.6203, cached.location.getLat(), 1e-6);

		// the footer carries the copyrights; the list rows are the waypoints
		final ListView rows = (ListView) list.getView().findViewById(R.id.list_items);
		// The footer is the adapter's last row, at index count - 1, after the waypoint rows.
		final TextView footer = (TextView) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		assertEquals("Map data: made-up stand-in", footer.getText().toString());

		// the map mode hides the list and shows the map with the step pager; the mode is kept
		shadowOf(activity).clickMenuItem(R.id.action_map);
		assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.map_container).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.steps).getVisibility());
		// DirectionsLayoutMode.load reads the saved mode, so the map choice outlasts this screen.
		assertEquals(DirectionsLayoutMode.MAP, DirectionsLayoutMode.load(activity));
		shadowOf(activity).clickMenuItem(R.id.action_list);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.map_container).getVisibility());

		// tapping a waypoint opens the line at its stop
		activity.onItemSelected(ride);
		// The ride waypoint starts an activity whose intent type is the line-at-stop type.
		final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.talrelin/transit_line_at_stop", next.getType());
	}

	@Test
	public void withoutAnOriginPlansFromTheDevicesFix() throws Exception {
		final LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Both the permission and an enabled GPS provider are set, without a last fix, so the
		// screen waits in the loading state.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final DirectionsActivity activity = Robolectric.buildActivity(DirectionsActivity.class,
				directions(null, new Place("Harborview University", null))).setup().get();
		assertTrue(activity.isLoading());

		final Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(47.6012);
		fix.setLongitude(9.4008);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		// The simulated fix is delivered to the screen's listener and becomes the origin.
		shadowOf(locations).simulateLocation(fix);
		final WaypointsListFragment list = (WaypointsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		await(() -> list.getItems() != null && !activity.isLoading());
		assertEquals(47.6012, activity.origin.location.getLat(), 1e-6);
		assertFalse(list.getItems().isEmpty());
	}

	@Test
	public void alternativesReachTheRequestAndAreLabelled() throws Exception {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The setting is committed and then reloaded into AppComponent, so it applies before the
		// activity starts.
		preferences.edit().putBoolean("request_alternative_directions", true).commit();
		AppComponent.getInstance().loadPreferences(preferences);
		final DirectionsActivity activity = startAndLoad(directions(new Place("Harbour Gate", null), new Place("Lakeside Baths", null)));
		// Several routes switch the action bar to list navigation, and its Spinner lists the
		// routes.
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, activity.getActionBar().getNavigationMode());
		final Adapter routes = find(activity.getWindow().getDecorView(), Spinner.class).getAdapter();
		assertTrue(routes.getCount() > 1);
		// Routes keep the server's order, with summaries A and B.
		assertEquals("Route A", ((Route) routes.getItem(0)).summary);
		assertEquals("Route B", ((Route) routes.getItem(1)).summary);
	}

	@Test
	public void endsTheScreenWhenItCannotPlanTheTrip() throws Exception {
		// a destination the server cannot geocode
		DirectionsActivity activity = startAndLoad(directions(new Place("Harbour Gate", null), new Place("Nowhere Lane 404", null)));
		// An ungeocodable destination closes the screen with the failure toast.
		assertTrue(activity.isFinishing());
		assertTrue(ShadowToast.showedToast("Failed to geocode search criteria"));

		// ends closer than 25 m
		activity = startAndLoad(directions(new Place("Here", new LatLng2(47.6010, 9.4010)), new Place("There", new LatLng2(47.6011, 9.4011))));
		// For example, 0.0001° of latitude is about 11.1 m and 0.0001° of longitude at 47.6° about
		// 7.5 m, so these ends lie about 13 m apart, below 25 m.
		assertTrue(activity.isFinishing());
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.notify_too_close_together)));
	}

	@Test
	public void aReplyWithoutRoutesEmptiesTheTrip() throws Exception {
		final DirectionsActivity activity = startAndLoad(directions(new Place("Harbour Gate", null), new Place("Harborview University", null)));
		final DirectionsResponse none = new DirectionsResponse();
		none.status = DirectionsStatus.OK;
		none.routes = new ArrayList();
		// An OK reply with an empty route list goes straight to onPostExecute on the main thread.
		new DirectionsTask(activity).onPostExecute(none);
		// The waypoint list is emptied, not left null, and loading ends.
		assertTrue(((WaypointsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getItems().isEmpty());
		assertFalse(activity.isLoading());
	}

	@Test
	public void favoriteAddsTheTripToTheFavorites() throws Exception {
		final DirectionsActivity activity = startAndLoad(directions(new Place("Harbour Gate", null), new Place("Harborview University", null)));
		// The favorite action stores a bookmark titled with the destination.
		shadowOf(activity).clickMenuItem(R.id.action_favorite);

		final Bookmark bookmark = favorite(activity, "com.talrelin/directions");
		assertEquals("Harborview University", bookmark.title);

		// the favourites tab lists it
		ShortcutsFragment.launch(activity);
		// ShortcutsFragment.launch starts the home activity, which is built from that intent.
		final Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ShortcutsFragment tab = null;
		// Keeps the last ShortcutsFragment among the home activity's fragments.
		for (Fragment fragment : launcher.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ShortcutsFragment) {
				tab = (ShortcutsFragment) fragment;
			}
		}
		assertTrue(tab.getItems().contains(bookmark));

		// the favourite plans the same trip again
		bookmark.launch(activity);
		// bookmark.launch starts an intent that resolves to DirectionsActivity.
		final Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DirectionsActivity.class.getName(),
				activity.getPackageManager().resolveActivity(again, 0).activityInfo.name);
		final DirectionsActivity reopened = startAndLoad(again);
		assertEquals("Harborview University", String.valueOf(reopened.getTitle()));
		// The reopened trip is geocoded and loaded again, reaching the same destination point.
		assertEquals(47.6203, reopened.destination.location.getLat(), 1e-6);
		assertFalse(((WaypointsListFragment) reopened.getSupportFragmentManager().findFragmentById(R.id.content)).getItems().isEmpty());

		// Unfavorite removes the bookmark, so no favourite of the type remains.
		shadowOf(activity).clickMenuItem(R.id.action_unfavorite);
		assertNull(favorite(activity, "com.talrelin/directions"));
	}
}
