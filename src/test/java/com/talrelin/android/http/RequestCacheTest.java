/*
 * Runs RequestCache against a local TransitServer to check how it keys requests, how long an
 * answer lives and what it returns for a failed request. ShadowSystemClock moves time forward
 * without waiting. The server is stopped in finally, so a failed assertion does not leave its port
 * open.
 */
package com.talrelin.android.http;

import com.talrelin.android.c.service.Services;
import com.talrelin.android.c.service.transit.TransitService;
import com.talrelin.stubs.TransitServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestCacheTest {

	@Test
	public void answersARepeatedRequestForOneMinuteAndNullOnFailure() throws Exception {
		final TransitServer server = TransitServer.start();
		try {
			final TransitService transit = new Services("http://127.0.0.1:" + server.port()).transit();
			final RequestCache cache = new RequestCache();
			final Object first = cache.get(transit.routes.fetch("dev", "hv"));
			// The server's hv zone has two routes.
			assertEquals(2, ((List) first).size());

			// a new request for the same URL is the same key: no second fetch until the minute is over
			ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
			// At exactly 60 s the cached list is still served. One millisecond later it has
			// expired, so a fresh list is fetched and cached again.
			assertSame(first, cache.get(transit.routes.fetch("dev", "hv")));
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			final Object second = cache.get(transit.routes.fetch("dev", "hv"));
			assertNotSame(first, second);
			assertEquals(2, ((List) second).size());
			assertSame(second, cache.get(transit.routes.fetch("dev", "hv")));

			// an unknown trip is answered 404, which the cache logs and gives as null
			assertNull(cache.get(transit.trip.fetch("dev", "hv", "no-such-trip")));
		} finally {
			server.stop();
		}
	}
}
