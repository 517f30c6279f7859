/*
 * Robolectric tests that open the stop, line-at-stop and line screens the way the app does and
 * check what each one shows. Each test asks a helper or builder to start a screen from the plain
 * host activity, and startNext then takes the intent the shadow application recorded, checks which
 * activity the package manager resolves it to, and builds that activity through setup. Tests poll
 * with await until isLoading turns false, then read the Departure2, BikeStation or Car objects the
 * screens store as view tags. Refresh and favourite are driven by clicking menu items through the
 * activity's shadow, and a saved Bookmark reopens a screen through the same startNext path.
 */
package com.talrelin.android.activity;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talrelin.android.LocalApp;
import com.talrelin.android.R;
import com.talrelin.android.model.BikeStation;
import com.talrelin.android.model.Bookmark;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.widget.PseudoListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

import static com.talrelin.android.LocalApp.await;
import static com.talrelin.android.LocalApp.fix;
import static com.talrelin.android.LocalApp.setLocation;
import static com.talrelin.android.activity.DirectionsActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stop, line-at-stop and transit line screens against the replacement transit server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalApp.class)
public class TransitScreensTest {

	/**
	 * The shadow of this application records every intent started from host, and the favourite
	 * lookup reads bookmarks from it too.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/** The screen the others are started from. */
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	/** Starts the activity that the package manager resolves for the last started intent. */
	private <T extends Activity> T startNext(Class<T> type) {
		// getNextStartedActivity removes the oldest recorded intent, so each call pairs with
		// exactly one earlier start; it is null when nothing was started, which the next assertion
		// reports.
		final Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull(intent);
		// Resolving through the package manager checks that the manifest routes this intent to the
		// expected class, for example that the content URI and type from StopIntentBuilder reach
		// TransitStopActivity, not merely that some intent was sent.
		final ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
		assertEquals(type.getName(), resolved.activityInfo.name);
		// setup runs create, start, postCreate, resume and visible, so the views the tests look up
		// exist on return; loading may still be in progress.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Only the four fields that identify a line at a stop are set, for example zone "hv", route
	 * "T2", stop "hv3", direction "0"; the screen loads everything else itself.
	 */
	private static Departure2 line(String zone, String route, String stop, String direction) {
		final Departure2 departure = new Departure2();
		departure.zoneId = zone;
		departure.routeId = route;
		departure.stopId = stop;
		departure.direction = direction;
		return departure;
	}

	/**
	 * The lines_loading indicator tracks the nearby-lines load, which can finish after isLoading
	 * already reports false, so tests that check those lines wait on both.
	 */
	private static boolean linesLoaded(Activity activity) {
		return activity.findViewById(R.id.lines_loading).getVisibility() != View.VISIBLE;
	}

	/**
	 * A set makes the check independent of row order; every child must carry a Departure2 tag, or
	 * the cast or the field read throws.
	 */
	private static Set<String> headsigns(PseudoListView rows) {
		final Set<String> out = new HashSet<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			out.add(((Departure2) rows.getChildAt(i).getTag()).headsign);
		}
		return out;
	}

	@Test
	public void stopScreenShowsTheArrivalsAtTheStop() throws Exception {
		// Title and location come with the intent, so this screen needs no device fix to find
		// Harbour Gate.
		new StopIntentBuilder("content://com.talrelin", "com.talrelin/transit_stop").setTitle("Harbour Gate")
				.setZone("hv").setRoute("1").setLocation(new LatLng2(47.6010, 9.4010)).start(host);
		final TransitStopActivity activity = startNext(TransitStopActivity.class);
		// Without waiting here the row assertions would run against the still-empty list.
		await(() -> !activity.isLoading());

		// both directions of bus 1 leave Harbour Gate
		final PseudoListView rows = find(activity.findViewById(R.id.content), PseudoListView.class);
		// Two rows, one for each direction of bus 1.
		assertEquals(2, rows.getChildCount());
		final Departure2 first = (Departure2) rows.getChildAt(0).getTag();
		assertEquals("Harbour Gate", first.stopName);
		assertEquals("1", first.routeId);
		assertTrue(headsigns(rows).contains("University"));
		// The activity title is the one given to setTitle on the builder.
		assertEquals("Harbour Gate", String.valueOf(activity.getTitle()));

		// refresh loads again
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		// The screen reports loading immediately after the click, so refresh starts a new request;
		// the count of 2 afterwards shows rows are replaced, not appended.
		assertTrue(activity.isLoading());
		await(() -> !activity.isLoading());
		assertEquals(2, rows.getChildCount());

		// the favourite reopens the same screen
		shadowOf(activity).clickMenuItem(R.id.action_favorite);
		// The favourite click stores a bookmark for this type; launching it from host records a
		// fresh intent that startNext consumes.
		final Bookmark bookmark = DirectionsActivityTest.favorite(app, "com.talrelin/transit_stop");
		bookmark.launch(host);
		final TransitStopActivity reopened = startNext(TransitStopActivity.class);
		await(() -> !reopened.isLoading());
		assertEquals(2, find(reopened.findViewById(R.id.content), PseudoListView.class).getChildCount());
	}

	@Test
	public void stopScreenShowsArrivalsThatARefreshFindsAfterNone() throws Exception {
		// no stop at the device's place, then it is at Harbour Gate
		setLocation(app, fix(47.5, 9.3));
		// No title or location this time, so the screen must use the device location set just
		// above.
		new StopIntentBuilder("content://com.talrelin", "com.talrelin/transit_stop").setZone("hv").setRoute("1").start(host);
		final TransitStopActivity activity = startNext(TransitStopActivity.class);
		await(() -> !activity.isLoading());
		// With no stop near the first fix, the content view is gone rather than showing an empty
		// list.
		assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
		setLocation(app, fix(47.6010, 9.4010));
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		await(() -> !activity.isLoading());
		// The same activity shows content after the fix moves, so refresh reads the current
		// location again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
		assertEquals(2, find(activity.findViewById(R.id.content), PseudoListView.class).getChildCount());
	}

	@Test
	public void lineAtStopShowsItsDeparturesCardsAndAlert() throws Exception {
		// startForLine receives the Departure2 built by line, here tram T2 at stop hv3 in
		// direction "0".
		TransitLineAtStopActivity.startForLine(host, line("hv", "T2", "hv3", "0"));
		final TransitLineAtStopActivity activity = startNext(TransitLineAtStopActivity.class);
		await(() -> !activity.isLoading());

		// the tram T2 at Old Mill towards Lakeside
		final View lsd = activity.findViewById(R.id.lsd);
		final Departure2 departure = (Departure2) lsd.getTag();
		assertEquals("Old Mill", departure.stopName);
		assertEquals("T2", departure.routeId);
		// The subtitle is an arrow followed by the headsign of the direction.
		assertEquals("\u2192 Lakeside", String.valueOf(activity.getActionBar().getSubtitle()));

		// the bike and car cards of the stop (Market Hall, 9 bikes; car HV-CS 102), the other line calling there
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bikes_container).getVisibility());
		// Bike and car cards keep their model objects as tags, so the test reads values without
		// parsing text.
		assertEquals(9, ((BikeStation) activity.findViewById(R.id.bikes).getTag()).bikesAvailable);
		assertEquals("HV-CS 102", ((Car) activity.findViewById(R.id.cars).getTag()).name);
		final GridView lines = (GridView) activity.findViewById(R.id.lines);
		// The grid lists the other lines calling at the stop: only bus 1, since T2 itself is left
		// out.
		assertEquals(1, lines.getAdapter().getCount());
		assertEquals("1", ((Departure2) lines.getAdapter().getItem(0)).routeId);

		// the zone's posts
		final PseudoListView posts = (PseudoListView) activity.findViewById(R.id.tweets);
		assertEquals(2, posts.getChildCount());

		// the line's alert opens its dialog
		activity.findViewById(R.id.advisory).performClick();
		// getLatestAlertDialog returns the most recent dialog shown, which the advisory click
		// opened.
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());

		// refresh loads again, the nearby lines once at the same radius: a wider one is still offered
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		assertTrue(activity.isLoading());
		// Both loads must finish before the more-lines action is checked, because it depends on
		// the nearby-lines result.
		await(() -> !activity.isLoading() && linesLoaded(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.action_more_lines).getVisibility());
	}

	@Test
	public void lineAtStopRecreatedLoadsItsNearbyLinesOnce() throws Exception {
		TransitLineAtStopActivity.startForLine(host, line("hv", "T2", "hv3", "0"));
		final Intent intent = shadowOf(app).getNextStartedActivity();
		// The controller is kept so the lifecycle steps after setup can be driven one by one.
		final ActivityController<TransitLineAtStopActivity> first = Robolectric.buildActivity(TransitLineAtStopActivity.class, intent).setup();
		final Bundle saved = new Bundle();
		// State is saved between pause and stop, as the framework does, and the bundle feeds the
		// recreated instance.
		first.pause().saveInstanceState(saved).stop().destroy();

		// recreated while it loads: it loads again, and its stop arrives before its fragment has a view
		final ActivityController<TransitLineAtStopActivity> again = Robolectric.buildActivity(TransitLineAtStopActivity.class, intent).create(saved);
		// Awaiting while the new instance is only created lets its load finish before start gives
		// its fragment a view.
		await(() -> !again.get().isLoading());
		// The remaining steps follow framework order: restoreInstanceState comes after start and
		// before postCreate.
		final TransitLineAtStopActivity activity = again.start().restoreInstanceState(saved).postCreate(saved).resume().visible().get();
		await(() -> linesLoaded(activity));
		// Bus 1 is still the first nearby line, and more-lines stays offered, so the early result
		// was shown rather than lost.
		assertEquals("1", ((Departure2) ((GridView) activity.findViewById(R.id.lines)).getAdapter().getItem(0)).routeId);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.action_more_lines).getVisibility());
	}

	@Test
	public void lineAtStopWithoutDeparturesShowsTheEmptyMessage() throws Exception {
		// bus 1 does not call at Station Road
		TransitLineAtStopActivity.startForLine(host, line("hv", "1", "hv4", "0"));
		final TransitLineAtStopActivity activity = startNext(TransitLineAtStopActivity.class);
		await(() -> !activity.isLoading());
		final TextView message = find(activity.findViewById(R.id.error), TextView.class);
		// The error area holds the transit_line_empty string rather than an empty list.
		assertEquals(activity.getString(R.string.transit_line_empty), message.getText().toString());
	}

	@Test
	public void lineScreenShowsStopsDirectionsAndAdvisories() throws Exception {
		// startForRoute opens the whole line T2 in zone hv with no stop fixed.
		TransitLineActivity.startForRoute(host, "hv", "T2");
		final TransitLineActivity activity = startNext(TransitLineActivity.class);
		await(() -> !activity.isLoading());

		assertEquals("T2", String.valueOf(activity.getTitle()));
		// both directions to choose from; the stops of the first, from its first stop
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, activity.getActionBar().getNavigationMode());
		assertEquals(2, activity.getActionBar().getNavigationItemCount());
		final PseudoListView stops = find(activity.findViewById(R.id.content), PseudoListView.class);
		// Four stops of the first direction, from Market Square to Lakeside.
		assertEquals(4, stops.getChildCount());
		assertEquals("Market Square", ((Departure2) stops.getChildAt(0).getTag()).stopName);
		assertEquals("Lakeside", ((Departure2) stops.getChildAt(3).getTag()).stopName);

		// the advisory of the line opens its dialog
		final ViewGroup advisories = (ViewGroup) activity.findViewById(R.id.advisories);
		assertEquals(1, advisories.getChildCount());
		// The advisory row shows the planned-work status string, not free text from the alert.
		assertEquals(activity.getString(R.string.transit_alert_status_planned_work),
				((TextView) advisories.getChildAt(0)).getText().toString());
		advisories.getChildAt(0).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// the other direction
		activity.onNavigationItemSelected(1, 1);
		assertEquals("Station Road", ((Departure2) stops.getChildAt(1).getTag()).stopName);

		// a stop row opens that one trip
		TransitLineActivity.startFromTransitLine(host, (Departure2) stops.getChildAt(0).getTag());
		final TransitLineActivity trip = startNext(TransitLineActivity.class);
		await(() -> !trip.isLoading());
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, trip.getActionBar().getNavigationMode());
		final PseudoListView tripStops = find(trip.findViewById(R.id.content), PseudoListView.class);
		assertEquals(4, tripStops.getChildCount());
		assertEquals("Lakeside", ((Departure2) tripStops.getChildAt(0).getTag()).stopName);
		assertEquals("Market Square", ((Departure2) tripStops.getChildAt(3).getTag()).stopName);
	}
}
