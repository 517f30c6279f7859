/*
 * Follows the car sharing sign-in and reservation flow of Car2GoActivity against the local
 * servers. A car is seeded into the cars cache, and the verifier is read from the sign-in page
 * that the browser intent would open. The test checks how the confirm and cancel buttons and the
 * cached bookingId change through a reservation, a cancellation, and a cancellation that still
 * runs when the screen is destroyed. It ends by reopening the screen without a car to check that
 * the token persists.
 */
package com.talrelin.android.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talrelin.android.LocalApp;
import com.talrelin.android.R;
import com.talrelin.android.cache.CarsCacheHolder;
import com.talrelin.android.fragment.Car2GoReservationFragment;
import com.talrelin.android.model.Car;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.talrelin.android.LocalApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalApp.class)
public class Car2GoActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void signsInThenReservesAndCancelsThePickedCar() throws Exception {
		// the car as a map tap leaves it in the cars cache: location in color, vin in plate
		final Car car = new Car();
		car.name = "MB-C 101";
		car.vin = "WME00000000000001";
		car.location = "Marrowby";
		CarsCacheHolder.getCache(app).put(car);

		// The extra carries the vin, the key under which the car was cached.
		final Intent intent = new Intent(app, Car2GoActivity.class).putExtra("com.talrelin.extra.CAR", car.vin);
		final ActivityController<Car2GoActivity> controller = Robolectric.buildActivity(Car2GoActivity.class, intent).setup();
		final Car2GoActivity activity = controller.get();

		// continue: the sign-in page opens in the browser
		activity.findViewById(R.id.action_request_authorization_car2go).performClick();
		final Intent[] browser = new Intent[1];
		// A one-element array lets the lambda hand the started intent back out.
		await(() -> (browser[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
		final String page;
		try (InputStream in = new URL(browser[0].getDataString()).openStream()) {
			// The \A delimiter makes the whole stream a single token, so next() returns the full
			// page.
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		// Captures the digit run of the verifier element, which the second authorize attempt types
		// in.
		final Matcher verifier = Pattern.compile("id=\"verifier\">(\\d+)<").matcher(page);
		assertTrue(page, verifier.find());

		// a wrong code is refused and the button comes back
		((TextView) activity.findViewById(R.id.verification_code)).setText("000000x");
		final View authorize = activity.findViewById(R.id.action_authorize_car2go);
		authorize.performClick();
		// The button is re-enabled when the refused attempt completes, so waiting on it waits for
		// the failure.
		await(() -> authorize.isEnabled());

		((TextView) activity.findViewById(R.id.verification_code)).setText(verifier.group(1));
		authorize.performClick();
		await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof Car2GoReservationFragment);
		// Runs the main-looper work left after the fragment switch, so the reservation views are
		// bound before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		final View confirm = activity.findViewById(R.id.action_confirm_reservation);
		final View cancel = activity.findViewById(R.id.action_cancel_reservation);
		// Before a reservation only confirm shows, and the car's name comes from the cached car.
		assertEquals(View.VISIBLE, confirm.getVisibility());
		assertEquals(View.GONE, cancel.getVisibility());
		assertEquals("MB-C 101", ((TextView) activity.findViewById(R.id.car_name)).getText().toString());

		confirm.performClick();
		await(() -> cancel.getVisibility() == View.VISIBLE);
		assertEquals("You have successfully reserved this car.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, confirm.getVisibility());
		// The reservation writes its bookingId into the cached car, and cancelling clears it
		// below.
		assertNotNull(((Car) CarsCacheHolder.getCache(app).get(car.vin)).bookingId);

		cancel.performClick();
		await(() -> confirm.getVisibility() == View.VISIBLE);
		assertEquals("Your reservation has been cancelled.", ShadowToast.getTextOfLatestToast());
		assertNull(((Car) CarsCacheHolder.getCache(app).get(car.vin)).bookingId);

		// the user leaves the screen while a cancellation still runs
		confirm.performClick();
		await(() -> cancel.getVisibility() == View.VISIBLE);
		cancel.performClick();
		// The activity is destroyed right after cancel is clicked, so the cancellation finishes
		// without its screen.
		controller.pause().stop().destroy();
		// The cache is still cleared, so the cancellation's result does not depend on the activity
		// living.
		await(() -> ((Car) CarsCacheHolder.getCache(app).get(car.vin)).bookingId == null);
		// Gives any late delivery time to reach the main looper after destroy, so a callback
		// touching the destroyed screen would fail here.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		// the token is kept: without a car the screen just confirms the sign-in and closes
		final Activity again = Robolectric.buildActivity(Car2GoActivity.class, new Intent(app, Car2GoActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Without the car extra, a kept token makes the screen toast the authorized notice and
		// finish with RESULT_CANCELED.
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
		assertEquals(app.getString(R.string.notify_car2go_authorized), ShadowToast.getTextOfLatestToast());
	}
}
