/*
 * Drives LauncherActivity under Robolectric and checks its three tabs, its drawer and the screens
 * they open. Each test starts the launcher from an intent, finds a tab's fragment in the support
 * fragment manager, and then checks views, dialogs, menus and the intents that get started.
 * Asynchronous loads are waited out with LocalApp.await on a condition. Posted main-looper work is
 * flushed with idle() before checks that depend on it. Some tests seed state before launch: a
 * location through setLocation, saved places in LocationQueriesCacheHolder, or bookmarks in
 * ShortcutsCacheHolder.
 */
package com.talrelin.android.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.Checkable;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.ViewSwitcher;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import com.talrelin.android.AppComponent;
import com.talrelin.android.IntentExtras;
import com.talrelin.android.LocalApp;
import com.talrelin.android.R;
import com.talrelin.android.cache.LocationQueriesCacheHolder;
import com.talrelin.android.cache.ShortcutsCacheHolder;
import com.talrelin.android.fragment.BrowseMapFragment;
import com.talrelin.android.fragment.HomeFragment;
import com.talrelin.android.fragment.NearbyStopsFragment;
import com.talrelin.android.fragment.ShortcutsFragment;
import com.talrelin.android.listener.LocationProvider;
import com.talrelin.android.model.Bookmark;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.FavoriteType;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Place;
import com.talrelin.android.provider.PlacesCursor;
import com.talrelin.android.view.TransitLayoutMode;
import com.talrelin.android.view.ViewPager;
import com.talrelin.android.widget.DrawerLayout;
import com.talrelin.android.widget.PseudoListView;
import com.talrelin.android.widget.ZoneSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.net.Uri;

import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.talrelin.android.LocalApp.await;
import static com.talrelin.android.LocalApp.fix;
import static com.talrelin.android.LocalApp.setLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the home screen's three tabs against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalApp.class)
public class LauncherActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the launcher as Android does, from the package's MAIN/LAUNCHER intent. */
	private ActivityController<LauncherActivity> launch(Intent extras) {
		// Using the package's own launch intent also checks the manifest, because the assertion
		// below fails if MAIN/LAUNCHER names any other activity.
		final Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
		// Extras are merged into the launch intent instead of replacing it, so its component stays
		// set; null gives a plain start.
		if (extras != null) {
			intent.putExtras(extras);
		}
		// setup() runs create, start, post-create, resume and visible, so the controller holds a
		// shown activity that tests can later pause, stop or destroy.
		return Robolectric.buildActivity(LauncherActivity.class, intent).setup();
	}

	/**
	 * Returns the first attached fragment of the given class, or null. Only the top-level fragment
	 * list is walked, so child fragments such as the nearby tab's map are not found here.
	 */
	private static <T extends Fragment> T page(LauncherActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	@Test
	public void startsWithThreeTabsAndRestoresTheLastOne() {
		ActivityController<LauncherActivity> controller = launch(null);
		LauncherActivity activity = controller.get();
		final ActionBar bar = activity.getActionBar();
		// The tab index and the ViewPager's current item must agree; both are checked at start,
		// after a tap and after a relaunch.
		assertEquals(3, bar.getTabCount());
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		// a fresh install opens the nearby tab
		assertEquals(1, bar.getSelectedNavigationIndex());
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertNotNull(bar.getCustomView());
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_feedback));
		// getNextStartedActivity removes the intent from the application's queue, so later checks
		// see only starts that come after this one.
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// the favourites tab is tapped, then the app starts again on it
		bar.selectTab(bar.getTabAt(2));
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		// The new launch gets no saved-instance bundle, so the restored tab must come from state
		// kept outside the destroyed activity.
		controller.pause().stop().destroy();
		controller = launch(null);
		activity = controller.get();
		assertEquals(2, activity.getActionBar().getSelectedNavigationIndex());
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

		// a tab asked for by index wraps around the three tabs
		controller.newIntent(new Intent().putExtra("com.talrelin.extra.NAVIGATION_INDEX", 3));
		assertEquals(0, activity.getActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void nearbyTabListsTheTripsTheServerComputes() throws Exception {
		// Set before launch, so the nearby tab's first load already has a position.
		setMarketSquareLocation();

		final LauncherActivity activity = launch(null).get();
		final NearbyStopsFragment nearby = page(activity, NearbyStopsFragment.class);
		// Both conditions are needed, because a non-null list alone does not show that loading has
		// ended.
		await(() -> nearby.getItems() != null && !nearby.isLoading());
		final List<String> rows = new ArrayList<String>();
		for (Object item : nearby.getItems()) {
			final Departure2 trip = (Departure2) item;
			// Each row is flattened to route/stop/headsign and then sorted, so the assertion does
			// not depend on the order the trips arrive in.
			rows.add(trip.routeId + "/" + trip.stopName + "/" + trip.headsign);
		}
		// by the server's schedules: the next trip of each line at Market Square, one per line
		Collections.sort(rows);
		assertEquals(Arrays.asList("1/Market Square/University", "T2/Market Square/Lakeside"), rows);
		// The ListView's adapter must show the same two rows the fragment holds.
		final ListView list = (ListView) nearby.getView().findViewById(R.id.list_items);
		assertEquals(2, list.getAdapter().getCount());
	}

	/** A fix at Market Square, the one the nearby tests use. */
	private void setMarketSquareLocation() {
		setLocation(app, fix(47.6050, 9.4080));
	}

	/** The titles of the stand-in map's markers: the shown ones, or all it was given. */
	private static List<String> titles(BrowseMapFragment map, boolean shownOnly) throws Exception {
		// GoogleMap exposes no list of its markers, so the private markers field is read by
		// reflection; getDeclaredField throws NoSuchFieldException if the class has no such field.
		final Field field = GoogleMap.class.getDeclaredField("markers");
		field.setAccessible(true);
		final List<String> titles = new ArrayList<String>();
		for (Object marker : (List<?>) field.get(map.getMap())) {
			// With shownOnly false every marker counts; otherwise markers whose isVisible is false
			// are skipped.
			if (!shownOnly || ((Marker) marker).isVisible()) {
				titles.add(((Marker) marker).getTitle());
			}
		}
		return titles;
	}

	@Test
	public void theMapModeShowsStopBikeAndCarMarkers() throws Exception {
		setMarketSquareLocation();
		final LauncherActivity activity = launch(null).get();
		final NearbyStopsFragment nearby = page(activity, NearbyStopsFragment.class);
		// The map sits in the nearby fragment's child fragment manager, which is why page() cannot
		// reach it.
		final BrowseMapFragment map = (BrowseMapFragment) nearby.getChildFragmentManager().findFragmentById(R.id.map);
		// the map's timer loads the cells around the fix while the list still shows
		await(() -> titles(map, false).contains("Market Square"));
		// After the tap the ViewSwitcher shows child 1, and TransitLayoutMode.load reading back
		// MAP shows the choice was saved.
		nearby.getView().findViewById(R.id.action_mode).performClick();
		final ViewSwitcher modes = (ViewSwitcher) nearby.getView().findViewById(R.id.modes);
		assertEquals(1, modes.getDisplayedChild());
		assertEquals(TransitLayoutMode.MAP, TransitLayoutMode.load(app));

		// once the map has a size, the markers in view show; the car HV-CS 101 lies outside it at zoom 17
		await(() -> titles(map, true).containsAll(Arrays.asList("Market Square", "9 bikes, 1 racks")));
		// Being outside the view does not remove a marker: the car is still among all markers.
		assertTrue(titles(map, false).contains("HV-CS 101"));
		// The camera centres on the fix's latitude 47.6050, compared within 1e-9.
		assertEquals(47.605, map.getMap().getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void changeCityPicksACityAndListsItsFirstZone() throws Exception {
		setMarketSquareLocation();
		final LauncherActivity activity = launch(null).get();
		final NearbyStopsFragment nearby = page(activity, NearbyStopsFragment.class);
		await(() -> nearby.getItems() != null && !nearby.isLoading());
		final ZoneSelector selector = (ZoneSelector) nearby.getView().findViewById(R.id.zone_selector);
		// The click opens the zone dialog; getLatestDialog returns it because it is the newest
		// dialog shown.
		selector.performClick();
		final AlertDialog zones = (AlertDialog) ShadowDialog.getLatestDialog();
		// a keyboard move to another entry only moves the selection, in both dialogs
		zones.findViewById(R.id.zone_selector).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// idle() runs whatever the key event posted before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(zones.isShowing());
		// The positive button moves on to the city dialog, and await waits until some other dialog
		// has become the latest.
		zones.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> ShadowDialog.getLatestDialog() != zones);

		// the cities are those of the server's zones
		final ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.city_selector);
		// Only the first two adapter items are compared, in adapter order.
		assertEquals(Arrays.asList("Harborview", "Lakemont"),
				Arrays.asList(cities.getAdapter().getItem(0), cities.getAdapter().getItem(1)));
		cities.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Picking item 1 sets the app-wide city on AppComponent's singleton at once, before the
		// nearby list reloads.
		shadowOf(cities).performItemClick(1);
		assertEquals("Lakemont", AppComponent.getInstance().city);
		// The reload counts as done when the selector shows the new label, loading has stopped and
		// exactly one trip is listed; that trip's zone id is checked next.
		await(() -> "Lakemont Ferries".contentEquals(selector.getText()) && !nearby.isLoading()
				&& nearby.getItems() != null && nearby.getItems().size() == 1);
		assertEquals("lk", ((Departure2) nearby.getItems().get(0)).zoneId);
	}

	@Test
	public void theRouteSearchOpensThePickedLine() throws Exception {
		setMarketSquareLocation();
		final LauncherActivity activity = launch(null).get();
		final MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.action_route_search);
		// The route search is a collapsible action view, so it is expanded here to make its
		// SearchView take a query.
		item.expandActionView();
		final SearchView search = (SearchView) item.getActionView();
		// With submit false the query is only typed, so suggestions load and no search is started.
		search.setQuery("T2", false);
		await(() -> search.getSuggestionsAdapter() != null && search.getSuggestionsAdapter().getCount() == 1);
		// a picked row fills the field with the line's name
		assertEquals("T2", search.getSuggestionsAdapter().convertToString((Cursor) search.getSuggestionsAdapter().getItem(0)));
		// a tap on the suggestion, as the search view's text field reports it
		final AutoCompleteTextView text = (AutoCompleteTextView) search.findViewById(
				Resources.getSystem().getIdentifier("search_src_text", "id", "android"));
		// The item-click listener is called directly with position 0, the only suggestion; parent
		// and view are passed as null.
		text.getOnItemClickListener().onItemClick(null, null, 0, 0);
		final Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TransitLineActivity.class.getName(), started.getComponent().getClassName());
		// The line reaches TransitLineActivity as the ROUTE string extra.
		assertEquals("T2", started.getStringExtra("com.talrelin.extra.ROUTE"));
	}

	@Test
	public void aLongPressedPinCanBeRemoved() throws Exception {
		// The place is seeded with the HOME favourite label before launch, so the home tab's first
		// pin shows it.
		LocationQueriesCacheHolder.getCache(app).put(
				new Place("My Home", new LatLng2(47.6015, 9.4020), FavoriteType.HOME.getLabel()));
		final LauncherActivity activity = launch(null).get();
		final PseudoListView pins = (PseudoListView) page(activity, HomeFragment.class).getView().findViewById(R.id.pins);
		// Each pin view carries its Place as its tag, which the test reads to learn what the pin
		// shows.
		assertEquals("My Home", ((Place) pins.getChildAt(0).getTag()).name);
		assertTrue(pins.getChildAt(0).performLongClick());
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("My Home", shadowOf(dialog).getTitle());
		// Confirming deletes the place from the cache; idle() runs the posted work before the
		// cache is checked.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(LocationQueriesCacheHolder.getCache(app).values().isEmpty());
		// the home pin is empty again
		assertEquals(null, ((Place) pins.getChildAt(0).getTag()).location);
	}

	@Test
	public void aDestinationGetsSavedAndServerSuggestions() throws Exception {
		LocationQueriesCacheHolder.getCache(app).put(new Place("Harbour Quay Home", new LatLng2(47.6015, 9.4020)));
		// Clears any location, so the launch starts without one.
		setLocation(app, null);

		final LauncherActivity activity = launch(null).get();
		final HomeFragment home = page(activity, HomeFragment.class);
		final AutoCompleteTextView to = (AutoCompleteTextView) home.getView().findViewById(R.id.directions_to);
		// Focus comes first, then the prefix Harb. The wait for more than one row lets at least
		// one further row join the saved place.
		to.requestFocus();
		to.setText("Harb");
		final CursorAdapter adapter = (CursorAdapter) to.getAdapter();
		await(() -> adapter.getCursor() != null && adapter.getCount() > 1);
		final List<String> suggestions = new ArrayList<String>();
		final Cursor cursor = adapter.getCursor();
		// The cursor is walked from first to after-last, and PlacesCursor.getDescription gives
		// each row's display text.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			suggestions.add(PlacesCursor.getDescription(cursor));
		}
		// the saved place first, then the server's predictions
		assertEquals("Harbour Quay Home", suggestions.get(0));
		assertEquals("Harbour Gate, 2 Harbour Gate, Harborview, Lakeland, CH", suggestions.get(1));
	}

	@Test
	public void aFavouriteOpensItsScreenAndEditModeRemovesIt() throws Exception {
		// One bookmark with a content URI and a type string, so the favourites tab has exactly one
		// row.
		ShortcutsCacheHolder.getCache(app).put(new Bookmark("Market Square",
				Uri.parse("content://com.talrelin/zone/hv/stop/hv2"), "com.talrelin/transit_stop"));
		// NAVIGATION_INDEX 2 in the launch extras opens the favourites tab directly.
		final Intent extras = new Intent().putExtra("com.talrelin.extra.NAVIGATION_INDEX", 2);
		final LauncherActivity activity = launch(extras).get();
		assertEquals(2, activity.getActionBar().getSelectedNavigationIndex());
		final ShortcutsFragment favourites = page(activity, ShortcutsFragment.class);
		final ListView list = (ListView) favourites.getView().findViewById(R.id.list_items);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		final Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		// The started intent is resolved through the package manager instead of read by component,
		// so an implicit intent is checked too.
		assertEquals(TransitStopActivity.class.getName(),
				app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

		// a long press enters edit mode; the checked favourite is removed
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		final Checkable row = (Checkable) list.getChildAt(0);
		// Remove shows only once something is checked
		assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_remove).isVisible());
		// Checking the row, then idling, lets the options menu refresh so Remove becomes visible.
		row.setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		// clickMenuItem returns true when the item was handled; afterwards both the cache and the
		// adapter must be empty.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_remove));
		assertTrue(ShortcutsCacheHolder.getCache(app).values().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void withoutALocationTheNearbyTabSaysSo() throws Exception {
		// an earlier fix in this process must not count as a fresh one
		final Location old = new Location("gps");
		// A time of 1 ms after the epoch makes this fix far older than any current one.
		old.setTime(1);
		// A new LocationProvider receives the old fix through its listener callback.
		new LocationProvider().onLocationChanged(old);
		setLocation(app, null);

		final LauncherActivity activity = launch(null).get();
		final NearbyStopsFragment nearby = page(activity, NearbyStopsFragment.class);
		// the lookup gives up after its 5 s timeout
		await(() -> !nearby.isLoading());
		// The failure shows up as a toast with the location-unavailable string.
		assertEquals(app.getString(R.string.error_location_unavailable), ShadowToast.getTextOfLatestToast());
	}

	/** Ends the drawer's slide: each frame's draw steps it, which Robolectric does not do. */
	private static void settle(DrawerLayout drawer) {
		// Each of two rounds advances the main looper's clock by 1 s and lets the drawer step its
		// scroll; the final idle runs whatever the end of the slide posted.
		for (int frame = 0; frame < 2; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			drawer.computeScroll();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theDrawerListsRecentSearches() throws Exception {
		// a fresh install has no cache directory: the drawer holds no recents
		final ActivityController<LauncherActivity> controller = launch(null);
		final LauncherActivity activity = controller.get();
		final PseudoListView recents = (PseudoListView) activity.findViewById(R.id.recents);
		// With no recents the list holds one child, and its tag is null.
		assertEquals(1, recents.getChildCount());
		assertEquals(null, recents.getChildAt(0).getTag());

		// a directions search for two places, then back to the launcher
		DirectionsActivity.launchWithTimes(activity, new Place("Harbour Gate", null), 0, new Place("Harborview University", null), 0);
		final DirectionsActivity directions = Robolectric.buildActivity(DirectionsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Two cache entries mean both places of the search were saved.
		await(() -> LocationQueriesCacheHolder.getCache(app).values().size() == 2 && !directions.isLoading());
		// Pausing and resuming the launcher happens before the drawer is opened, as it would when
		// coming back to the launcher.
		controller.pause().resume();
		final DrawerLayout drawer = activity.getDrawer();
		drawer.openDrawer(Gravity.START);
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		assertEquals(2, recents.getChildCount());

		// a tap opens the place's directions
		final Place first = (Place) recents.getChildAt(0).getTag();
		recents.getChildAt(0).performClick();
		final Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(DirectionsActivity.class.getName(), started.getComponent().getClassName());
		// getQueryExtra reads the DESTINATION extra back as a Place, which must equal the row's
		// tag.
		assertEquals(first, IntentExtras.getQueryExtra(started, "com.talrelin.extra.DESTINATION"));

		// long press, Remove takes it off the list
		assertTrue(recents.getChildAt(0).performLongClick());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, recents.getChildCount());
		// The row left behind holds the other place.
		assertFalse(first.equals(recents.getChildAt(0).getTag()));

		((View) recents.getParent()).findViewById(R.id.action_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// a tab switch closes the drawer
		activity.getActionBar().selectTab(activity.getActionBar().getTabAt(0));
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
	}
}
