/*
 * Receives location results for the settings screen. A found location is handed to a
 * LocationNameTask, which is wrapped in CityLookupTask and run through TaskExecutor. A failure
 * posts UnknownCityCallback to the main thread. Both helpers read screenRef from this object to
 * find the screen.
 */
package com.talrelin.android;

import android.location.Location;
import android.preference.PreferenceScreen;

import com.talrelin.android.loader.LocationNameTask;
import com.talrelin.android.listener.LocationCallback;
import com.talrelin.android.util.TaskExecutor;
import com.talrelin.android.util.ViewUtils;

import java.lang.ref.SoftReference;

final class ScreenLocationListener implements LocationCallback {
	final AppComponent owner;
	/**
	 * Soft reference, so the screen can be reclaimed while a lookup is still pending.
	 */
	final SoftReference<PreferenceScreen> screenRef;

	ScreenLocationListener(final AppComponent owner, final SoftReference<PreferenceScreen> screenRef) {
		this.owner = owner;
		this.screenRef = screenRef;
	}

	@Override
	public void onLocation(Location location) {
		// launch asynchronous task to translate location to city
		final LocationNameTask task = new LocationNameTask(location);
		final CityLookupTask lookupTask = new CityLookupTask(this, task);
		TaskExecutor.executeTask(lookupTask, new Void[0]);
	}

	@Override
	public void onLocationUnavailable() {
		final Runnable callback = new UnknownCityCallback(this);
		ViewUtils.postOnMainThread(callback);
	}
}
