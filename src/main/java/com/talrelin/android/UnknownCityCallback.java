/*
 * Posted to the main thread when no location is available. It shows the auto-detect text, filled
 * with the unknown-city string, in the city preference if the soft-referenced screen and its
 * context still exist.
 */
package com.talrelin.android;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceScreen;

final class UnknownCityCallback implements Runnable {
	final ScreenLocationListener owner;

	UnknownCityCallback(final ScreenLocationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final PreferenceScreen screen = this.owner.screenRef.get();
		if (screen != null) {
			final Context context = screen.getContext();
			if (context != null) {
				final Preference cityPreference = screen.findPreference("city");
				final String cityValue = context.getString(R.string.unknown);
				AppComponent.applyPreferenceValue(cityPreference,
						context.getString(R.string.auto_detect, cityValue));
			}
		}
	}
}
