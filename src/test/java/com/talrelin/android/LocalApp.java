package com.talrelin.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talrelin.stubs.LocalServers;

import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The app, with its host settings pointed at the replacement servers of stubs/ before it starts. */
public class LocalApp extends TalrelinApplication {
	@Override
	public void onCreate() {
		LocalServers.start(this);
		super.onCreate();
	}

	/** Runs the main looper until the background tasks have delivered, or fails after 60 s. */
	public static void await(Callable<Boolean> done) throws Exception {
		final long end = System.currentTimeMillis() + 60000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** A fresh, accurate GPS fix at the point. */
	public static Location fix(double latitude, double longitude) {
		final Location fix = new Location("gps");
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	/** Gives the location manager's providers the fix, or switches them off with null. */
	public static void setLocation(Context context, Location fix) {
		final ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		for (String provider : new String[] {"gps", "network", "passive"}) {
			locations.setProviderEnabled(provider, fix != null);
			locations.setLastKnownLocation(provider, fix);
		}
	}
}
