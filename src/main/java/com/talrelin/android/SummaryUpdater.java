/*
 * Runs on the main thread after AppComponent.applyPreferenceValue posts it. It reads the
 * preference through a soft reference and does nothing if the preference has been reclaimed.
 */
package com.talrelin.android;

import android.preference.ListPreference;
import android.preference.Preference;

import java.lang.ref.SoftReference;

/**
 * Sets summary and default value of a preference; list preferences show the
 * entry matching the value.
 */
final class SummaryUpdater implements Runnable {
	final SoftReference<Preference> preferenceRef;
	final String summary;

	SummaryUpdater(final SoftReference<Preference> preferenceRef, final String summary) {
		this.preferenceRef = preferenceRef;
		this.summary = summary;
	}

	@Override
	public void run() {
		final Preference preference = this.preferenceRef.get();
		if (preference != null) {
			final String value = this.summary;

			AppComponent.setSummary(preference, value);
			AppComponent.setDefaultValue(preference, value);

			if (preference instanceof ListPreference) {
				final ListPreference listPreference = (ListPreference) preference;
				final CharSequence[] entryValues = listPreference.getEntryValues();
				// Entries and entry values are parallel arrays. With values {'mi','km'}, entries
				// {'Miles','Kilometers'} and value 'km', the summary becomes 'Kilometers'. With no
				// match, the raw value stays as the summary.
				for (int i = 0; i < entryValues.length; ++i) {
					final CharSequence entryValue = entryValues[i];
					if (value.equals(entryValue)) {
						final CharSequence[] entries = listPreference.getEntries();
						final CharSequence entry = entries[i];
						listPreference.setSummary(entry);
						break;
					}
				}
			}
		}
	}
}
