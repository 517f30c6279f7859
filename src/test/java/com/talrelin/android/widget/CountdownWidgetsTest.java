/*
 * Checks how the countdown views show times relative to the clock. LSDTimeView picks a unit for
 * one departure, TimeButton turns a time picker dialog into a departure or arrival time, and
 * TripView lists a trip's stops and keeps counting them down. The helpers build departures as
 * offsets from System.currentTimeMillis() and read back the value and, when it is visible, the
 * units text.
 */
package com.talrelin.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talrelin.android.R;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Trip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountdownWidgetsTest {

	/**
	 * Built once per test instance, and JUnit creates a new instance for each test.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static Departure2 at(long fromNowMillis) {
		final Departure2 time = new Departure2();
		time.timestamp = System.currentTimeMillis() + fromNowMillis;
		return time;
	}

	private static String shown(View cell) {
		final TextView value = (TextView) cell.findViewById(R.id.time_value);
		final TextView units = (TextView) cell.findViewById(R.id.time_units);
		// When the units view is hidden, the value stands alone, as it does for now.
		return value.getText() + (units.getVisibility() == View.VISIBLE ? " " + units.getText() : "");
	}

	private static String shown(LSDTimeView cell, long fromNowMillis) {
		// The view takes its departure through setTag and redraws from it.
		cell.setTag(at(fromNowMillis));
		return shown(cell);
	}

	@Test
	public void timeCellPicksTheLargestUnitAndCountsPastTimesNegative() {
		final LSDTimeView cell = (LSDTimeView) LayoutInflater.from(activity).inflate(R.layout.lsd_time, null);
		// hours only from two upward, floored, so marked ">"
		// (the half seconds keep each case clear of the clock moving on during the test)
		assertEquals(">2 hrs", shown(cell, 150 * 60000L + 500L));
		// At 90 minutes the hour rule does not apply yet, so the plural minute form is shown.
		assertEquals("90 mins", shown(cell, 90 * 60000L + 500L));
		// 119 s is one whole minute
		assertEquals("1 min", shown(cell, 119500L));
		// Under a minute, seconds are shown. A past time counts negative in whole minutes, so 3
		// min 5 s ago gives -3 mins, and half a second ahead gives now.
		assertEquals("45 secs", shown(cell, 45500L));
		assertEquals("-3 mins", shown(cell, -3 * 60000L - 5000L));
		assertEquals("now", shown(cell, 500L));
	}

	@Test
	public void timeButtonSendsTheChosenTimeAsDepartureOrArrival() {
		final TimeButton button = new TimeButton(activity);
		button.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((TimePicker) dialog.findViewById(R.id.time_value)).setCurrentHour(17);
		((TimePicker) dialog.findViewById(R.id.time_value)).setCurrentMinute(5);
		// The positive button applies the picked 17:05, and idling runs what it posts before the
		// button is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// departing is the dialog's first choice
		assertTrue(button.getDepartureTime() != 0);
		assertEquals(0, button.getArrivalTime());
		assertTrue(button.getText().toString().startsWith("Departing "));

		button.performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Choosing the arriving option moves the time to the arrival side and resets the departure
		// time to 0.
		dialog.findViewById(R.id.time_spec_arriving).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, button.getDepartureTime());
		assertTrue(button.getArrivalTime() != 0);
		assertTrue(button.getText().toString().startsWith("Arriving "));
	}

	@Test
	public void tripStopRowsCountDownFromTheirFirstBind() throws Exception {
		final TripView list = (TripView) LayoutInflater.from(activity).inflate(R.layout.trip, null);
		activity.setContentView(list);
		// a stop already gone, but with a later time of the same trip
		final Departure2 gone = at(-5 * 60000L);
		// Its own time is 5 min gone, and its later times are 4 min gone and 150.5 s ahead. The
		// row shows the upcoming one, 150.5 s, as 2 min.
		gone.departures = Arrays.asList(at(-4 * 60000L), at(150500L));
		final Trip trip = new Trip();
		// Rows follow the list order: 50.5 s ahead, 3.5 min past, then the gone stop.
		trip.stops = Arrays.asList(at(50500L), at(-210000L), gone);
		list.setTag(trip);
		shadowOf(Looper.getMainLooper()).idle();

		// (ranges: the clock goes on while the rows are built)
		final int first = seconds(list.getChildAt(0));
		// Rows use the short forms sec and min, unlike LSDTimeView's plurals.
		assertTrue(String.valueOf(first), first > 20 && first <= 50);
		// more than two minutes past: dimmed
		assertEquals("-3 min", shown(list.getChildAt(1)));
		assertEquals(activity.getResources().getColor(R.color.talrelin_translucent_grey),
				((TextView) list.getChildAt(1).findViewById(R.id.time_value)).getCurrentTextColor());
		assertEquals("2 min", shown(list.getChildAt(2)));

		// the shared timer refreshes the rows every second from their first bind
		Thread.sleep(1600);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(seconds(list.getChildAt(0)) < first);
		// Replacing the content view detaches the list from the window at the end of the test.
		activity.setContentView(new View(activity));
	}

	private static int seconds(View row) {
		final String text = shown(row);
		assertTrue(text, text.endsWith(" sec"));
		// Strips the four characters of " sec" and parses the count that remains.
		return Integer.parseInt(text.substring(0, text.length() - 4));
	}
}
