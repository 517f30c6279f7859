/*
 * Tests Car2GoService against the local car-sharing servers that startServers launches before each
 * test. Sign-in follows OAuth: getRequestToken returns an authorize URL on the local server,
 * verifierShownAt fetches that page and extracts the verifier, and verifyAccessToken exchanges it
 * for an access token. signedIn combines these steps for the booking and error tests. The last
 * test stores the service through Car2GoCacheHolder and reads it back from disk after the memory
 * layer is cleared.
 */
package com.talrelin.android.carsharing;

import android.content.Context;

import com.talrelin.android.cache.Car2GoCacheHolder;
import com.talrelin.api.model.BookingOffer;
import com.talrelin.api.model.BookingResult;
import com.talrelin.api.model.CancelResult;
import com.talrelin.stubs.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Car2GoService against the car-sharing replacement server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class Car2GoServiceTest {
	private Context context;

	@Before
	public void startServers() {
		context = RuntimeEnvironment.getApplication();
		LocalServers.start(context);
	}

	/** Opens the authorize URL as the browser would and reads the verifier the page shows. */
	private static String verifierShownAt(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes Scanner return the whole stream as one token.
			final String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			// The group captures the text between the verifier element's opening tag and the next
			// angle bracket; the page is the assertion message, so a failure shows it.
			final Matcher matcher = Pattern.compile("id=\"verifier\">([^<]+)<").matcher(page);
			assertTrue(page, matcher.find());
			return matcher.group(1);
		}
	}

	private static Car2GoService signedIn() throws Exception {
		final Car2GoService service = new Car2GoService();
		service.verifyAccessToken(verifierShownAt(service.getRequestToken()));
		return service;
	}

	@Test
	public void signsInWithOAuth() throws Exception {
		final Car2GoService service = new Car2GoService();
		final String url = service.getRequestToken();
		assertTrue(url, url.startsWith("http://127.0.0.1:"));
		final String verifier = verifierShownAt(url);

		// "12" is too short, and "9" followed by the verifier is a wrong value; both must throw
		// IllegalStateException and leave no token.
		for (String wrong : new String[] {"12", "9" + verifier}) {
			try {
				service.verifyAccessToken(wrong);
				fail("verifier " + wrong + " accepted");
			} catch (IllegalStateException expected) {
				// too short, or refused by the server
			}
		}
		assertTrue(!service.hasAccessToken());

		assertNotNull(service.verifyAccessToken(verifier));
		assertTrue(service.hasAccessToken());
	}

	@Test
	public void booksAndCancels() throws Exception {
		final Car2GoService service = signedIn();
		final List accounts = service.getAccounts("Marrowby");
		assertEquals(2, accounts.size());
		// The first offer's account id is later passed to createBooking as a string.
		final int account = ((BookingOffer) accounts.get(0)).accountId;
		assertEquals(4711, account);

		final BookingResult booking = service.createBooking("Marrowby", "WME00000000000002", Integer.toString(account));
		assertEquals("WME00000000000002", booking.vin);
		assertEquals("MB-C 102", booking.vehicle.numberPlate);
		assertEquals(48.3968, booking.bookingPosition.latitude, 1e-9);
		// The reservation time must be within a minute of now.
		assertTrue(Math.abs(System.currentTimeMillis() - booking.reservationTime) < 60000);

		final CancelResult cancel = service.cancelBooking(Integer.toString(booking.bookingId));
		assertEquals("0.00", cancel.cancelFee);
		assertEquals("EUR", cancel.cancelFeeCurrency);
	}

	@Test
	public void errorReturnValuesRaiseCar2GoException() throws Exception {
		final Car2GoService service = signedIn();
		// This booking makes the same vehicle unavailable, so the first call in the loop is
		// refused as already booked.
		final BookingResult booking = service.createBooking("Fenwick", "WME00000000000011", "5120");
		final String[] messages = {"already booked", "No booking", "Unknown location"};
		for (int i = 0; i < messages.length; i++) {
			try {
				// i selects the call matching messages[i]: booking twice, cancelling an id that
				// does not exist, and an unknown location.
				if (i == 0) {
					service.createBooking("Fenwick", "WME00000000000011", "5120");
				} else if (i == 1) {
					service.cancelBooking(Integer.toString(booking.bookingId + 1000));
				} else {
					service.getAccounts("Nowhere");
				}
				fail("no Car2GoException for " + messages[i]);
			} catch (Car2GoException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(messages[i]));
			}
		}
		// Cancelling at the end frees the vehicle booked above.
		service.cancelBooking(Integer.toString(booking.bookingId));
	}

	/** The app saves the service through Car2GoCacheHolder; a restart reads it back from disk. */
	@Test
	public void tokensComeBackAfterRestart() throws Exception {
		final Car2GoService service = new Car2GoService();
		final String url = service.getRequestToken();
		Car2GoCacheHolder.getCache(context).put(service);
		// Clearing drops the memory copy, so values reads the service back from disk as a new
		// object.
		Car2GoCacheHolder.clear();

		final Car2GoService restored = (Car2GoService) Car2GoCacheHolder.getCache(context).values().get(0);
		assertTrue(restored != service && !restored.hasAccessToken());
		// The request token survives the round trip, so the verifier from the earlier URL is still
		// accepted.
		restored.verifyAccessToken(verifierShownAt(url));
		Car2GoCacheHolder.getCache(context).put(restored);
		Car2GoCacheHolder.clear();

		final Car2GoService again = (Car2GoService) Car2GoCacheHolder.getCache(context).values().get(0);
		assertTrue(again != restored && again.hasAccessToken());
		// The restored access token is used for a real request, which returns one account.
		assertEquals(1, again.getAccounts("Fenwick").size());
	}
}
