/*
 * Runs a wrapped Task through TaskRunner and, once it finishes, shows the found city name in the
 * city preference of the settings screen held by the owning ScreenLocationListener.
 */
package com.talrelin.android;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;

final class CityLookupTask extends TaskRunner {
	final ScreenLocationListener owner;

	CityLookupTask(final ScreenLocationListener owner, final Task task) {
		super(task);
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null result is skipped; a result that is not a String would throw ClassCastException
		// here.
		final String city = (String) result;
		if (city != null) {
			// The screen is soft-referenced, so it may already be gone; then nothing is shown.
			final PreferenceScreen screen = this.owner.screenRef.get();
			if (screen != null) {
				// bind to preferences UI
				final Preference cityPreference = screen.findPreference("city");
				final Context context = screen.getContext();
				final String cityValue = context.getString(R.string.auto_detect,
						city);
				AppComponent.applyPreferenceValue(cityPreference, cityValue);
			}
		}
	}
}
