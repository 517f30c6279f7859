/*
 * Tests the location picker and the screens that call it. Each test starts a caller activity,
 * takes the intent it queued for a result, builds PickLocationActivity or another target from that
 * intent, and returns answers with receiveResult. The checks cover result codes and the LOCATION
 * position extra read through IntentExtras. They also cover what the callers keep afterwards: the
 * mock location that LocationProvider returns, and a pin shown on the launcher's home tab.
 */
package com.talrelin.android.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.talrelin.android.LocalApp;
import com.talrelin.android.IntentExtras;
import com.talrelin.android.R;
import com.talrelin.android.fragment.HomeFragment;
import com.talrelin.android.fragment.MapFragment;
import com.talrelin.android.listener.LocationProvider;
import com.talrelin.android.model.FavoriteType;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.talrelin.android.LocalApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalApp.class)
public class LocationPickerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Compares both coordinates of a LatLng2 within 1e-6 degrees, so tiny rounding differences
	 * still pass.
	 */
	private static void assertPoint(double lat, double lng, LatLng2 point) {
		assertEquals(lat, point.getLat(), 1e-6);
		assertEquals(lng, point.getLng(), 1e-6);
	}

	/** Starts the picker its caller asked for, as Android would. */
	private static PickLocationActivity openPicker(Activity caller) {
		// peek leaves the request in the caller's queue, so a later
		// getNextStartedActivityForResult on the same caller can still take it, as the mock test
		// does.
		final Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
		assertEquals(PickLocationActivity.class.getName(), intent.getComponent().getClassName());
		final PickLocationActivity picker = Robolectric.buildActivity(PickLocationActivity.class, intent).setup().get();
		// Idling after setup runs the picker's posted start-up work before tests touch its map or
		// menu.
		shadowOf(Looper.getMainLooper()).idle();
		return picker;
	}

	@Test
	public void thePickedPointBecomesTheMockLocation() throws Exception {
		final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled on the shadow LocationManager, so the simulated fix comes from an enabled
		// provider.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A plain Activity plays the screen that launches MockLocationActivity.
		final Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		MockLocationActivity.launch(settings);
		final MockLocationActivity mock = Robolectric.buildActivity(MockLocationActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		final PickLocationActivity picker = openPicker(mock);

		// no earlier mock point: the map starts at the device's location, once the device has one
		// (stamped at the ten-second mark: a one-shot lookup takes it, later tests do not)
		final Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(47.6012);
		fix.setLongitude(9.4008);
		fix.setAccuracy(10f);
		// The wall-clock time is rounded down to a multiple of 10,000 ms; for example 1,234,567
		// becomes 1,230,000.
		fix.setTime(System.currentTimeMillis() / 10000 * 10000);
		// The elapsed-realtime stamp is taken from the current clock, so by that measure the fix
		// is new.
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager).simulateLocation(fix);
		final GoogleMap map = ((MapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// The camera has reached the device's fix once its target latitude is within 1e-6 of
		// 47.6012.
		await(() -> Math.abs(map.getCameraPosition().target.latitude - 47.6012) < 1e-6);
		// the user pans the map under the crosshair and accepts
		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(47.6104, 9.4143)));
		shadowOf(Looper.getMainLooper()).idle();
		// Done returns the camera target just set as the LOCATION extra and finishes the picker
		// with RESULT_OK.
		assertTrue(shadowOf(picker).clickMenuItem(R.id.action_done));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		final Intent result = shadowOf(picker).getResultIntent();
		assertPoint(47.6104, 9.4143, IntentExtras.getPositionExtra(result, "com.talrelin.extra.LOCATION"));

		// the point comes back to the caller, which keeps it as the mock location
		final ShadowActivity.IntentForResult request = shadowOf(mock).getNextStartedActivityForResult();
		// The picker's result is handed to the mock screen for the request it made, and that
		// screen then finishes.
		shadowOf(mock).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertTrue(mock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(mock).getResultCode());

		// With mock_location on, getLastLocation returns the saved point; with it off, it returns
		// the simulated GPS fix at 47.6012.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("mock_location", true).commit();
		final Location answer = LocationProvider.getLastLocation(app);
		assertEquals(47.6104, answer.getLatitude(), 1e-6);
		assertEquals(9.4143, answer.getLongitude(), 1e-6);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("mock_location", false).commit();
		assertEquals(47.6012, LocationProvider.getLastLocation(app).getLatitude(), 1e-6);

		// the next time the picker starts at the mock point
		MockLocationActivity.launch(settings);
		final MockLocationActivity again = Robolectric.buildActivity(MockLocationActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// The relaunched screen gives the picker the saved mock point as its start position.
		final Intent next = shadowOf(again).getNextStartedActivityForResult().intent;
		assertPoint(47.6104, 9.4143, IntentExtras.getPositionExtra(next, "com.talrelin.extra.LOCATION"));
	}

	@Test
	public void aPlaceSearchEndsThePickAtTheFoundPlace() throws Exception {
		final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// startPicker queues the picker with start coordinates, and openPicker builds the picker
		// from that request.
		PickLocationActivity.startPicker(caller, 47.6050, 9.4080);
		final PickLocationActivity picker = openPicker(caller);
		final Menu menu = shadowOf(picker).getOptionsMenu();
		final SearchView search = (SearchView) menu.findItem(R.id.action_place_search).getActionView();

		// A query with no match shows a toast, empties the field and leaves the picker open.
		search.setQuery("Atlantis", true);
		await(() -> ShadowToast.showedToast("No results for search."));
		assertEquals("", search.getQuery().toString());
		assertTrue(!picker.isFinishing());

		// A found place ends the pick with RESULT_OK and that place's coordinates.
		search.setQuery("Town Library", true);
		await(() -> picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertPoint(47.6035, 9.4115, IntentExtras.getPositionExtra(shadowOf(picker).getResultIntent(), "com.talrelin.extra.LOCATION"));
	}

	@Test
	public void aPinnedPlaceShowsOnTheHomeTab() throws Exception {
		final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// Pinning the HOME favourite starts PinToHomeActivity, which first asks the picker for a
		// location.
		PinToHomeActivity.startFromPin(home, new Place(app, FavoriteType.HOME));
		final PinToHomeActivity pin = Robolectric.buildActivity(PinToHomeActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		final ShadowActivity.IntentForResult request = shadowOf(pin).getNextStartedActivityForResult();
		assertEquals(PickLocationActivity.class.getName(), request.intent.getComponent().getClassName());

		// The picker's answer is built with IntentExtras.putLatLng instead of by running the
		// picker.
		final Intent picked = IntentExtras.putLatLng(new Intent(), "com.talrelin.extra.LOCATION", 47.6154, 9.4225);
		shadowOf(pin).receiveResult(request.intent, Activity.RESULT_OK, picked);
		await(() -> pin.isFinishing());
		assertEquals(app.getString(R.string.pinned_to_home), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
		// a newly set pin then opens directions to it
		assertEquals(DirectionsActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());

		// Index 0 opens the launcher on the home tab.
		final Intent tabs = new Intent(app, LauncherActivity.class).putExtra("com.talrelin.extra.NAVIGATION_INDEX", 0);
		final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, tabs).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		HomeFragment homeTab = null;
		// This loop does not stop at the first match, so the last HomeFragment found is used.
		for (Object fragment : launcher.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof HomeFragment) {
				homeTab = (HomeFragment) fragment;
			}
		}
		final ViewGroup pins = (ViewGroup) homeTab.getView().findViewById(R.id.pins);
		final View first = pins.getChildAt(0);
		final Place shown = (Place) first.getTag();
		assertEquals("Home", shown.address);
		assertPoint(47.6154, 9.4225, shown.location);
	}
}
