/*
 * Drives the settings screen under Robolectric with LocalApp as the application. openSettings
 * takes the intent from AppComponent.startSettings, builds SettingsActivity from it and idles the
 * main looper so the fragment is attached. The tests then change preferences or click entries and
 * check that the values reach the AppComponent singleton and the summaries. Dialogs are found
 * through ShadowDialog, and await from LocalApp polls for those that open later.
 */
package com.talrelin.android.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import com.talrelin.android.LocalApp;
import com.talrelin.android.AppComponent;
import com.talrelin.android.R;
import com.talrelin.android.activity.CreditsActivity;
import com.talrelin.android.activity.SettingsActivity;
import com.talrelin.android.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.talrelin.android.LocalApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalApp.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private SettingsFragment openSettings() {
		// A bare activity serves only as the context to launch from. The started intent is read
		// from its shadow rather than being run.
		final Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		AppComponent.startSettings(launcher);
		final Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		// Idling runs the posted work, so the fragment is in place before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content);
	}

	private static void click(Preference preference) {
		// Calls the registered listener directly, which skips the preference's own click handling.
		// This needs a listener to be set on every preference clicked here.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void aChangedPreferenceReachesTheAppAndTheSummary() {
		final SettingsFragment settings = openSettings();
		final ListPreference radius = (ListPreference) settings.findPreference("nearby_radius");
		assertEquals("500 m", String.valueOf(radius.getSummary()));

		radius.setValue("1000");
		// Change handling posted to the main looper runs here, before AppComponent is checked.
		// 1000 m is summarised as 1 km.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1000, AppComponent.getInstance().nearbyRadius);
		assertEquals("1 km", String.valueOf(radius.getSummary()));

		final ListPreference unit = (ListPreference) settings.findPreference("measure_unit_distance");
		unit.setValue("km");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("km", AppComponent.getInstance().measureUnit.getSymbol());
		assertEquals("Kilometres", String.valueOf(unit.getSummary()));

		final CheckBoxPreference autosuggest = (CheckBoxPreference) settings.findPreference("enable_google_autosuggest");
		autosuggest.setChecked(false);
		final CheckBoxPreference bikes = (CheckBoxPreference) settings.findPreference("travel_mode_bikes");
		bikes.setChecked(false);
		// The check boxes need no idle: both flags are already updated after setChecked, while the
		// other feature flag stays true.
		assertFalse(AppComponent.getInstance().enableGoogleAutosuggest);
		assertFalse(AppComponent.getInstance().featureFlags.bikesEnabled);
		assertTrue(AppComponent.getInstance().featureFlags.car2goEnabled);

		// version and device id are shown as they are
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AppComponent.getInstance().deviceId, String.valueOf(settings.findPreference("device_id").getSummary()));
		// The summary shows the build's version name with the code in brackets.
		assertEquals("1.0 (1)", String.valueOf(settings.findPreference("application_version").getSummary()));
	}

	@Test
	public void thePickedCityIsKeptAcrossARestart() throws Exception {
		final SettingsFragment settings = openSettings();
		final Preference city = settings.findPreference("city");
		click(city);
		// the cities of the backend's zones, in a list dialog
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		final ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.city_selector);
		// The list holds the backend's two zones with Lakemont second, and clicking index 1 picks
		// it.
		assertEquals(2, cities.getAdapter().getCount());
		assertEquals("Lakemont", cities.getAdapter().getItem(1));
		shadowOf(cities).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Lakemont", AppComponent.getInstance().city);
		assertEquals("Lakemont", String.valueOf(city.getSummary()));

		// Clearing the field and initializing again shows that the choice is restored from stored
		// preferences, not kept in the live instance.
		AppComponent.getInstance().city = null;
		AppComponent.initialize(app);
		assertEquals("Lakemont", AppComponent.getInstance().city);
		// the instance outlives the test's preferences
		AppComponent.getInstance().city = null;
	}

	@Test
	public void tapsOpenThePrivacyPolicyAndTheCredits() throws Exception {
		final SettingsFragment settings = openSettings();
		click(settings.findPreference("privacy_policy"));
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		final TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertTrue(String.valueOf(message.getText()).startsWith("Privacy policy"));

		click(settings.findPreference("credits"));
		// The credits screen is started as a new activity, which is read from the settings
		// activity's shadow.
		final Intent credits = shadowOf(settings.getActivity()).getNextStartedActivity();
		assertEquals(CreditsActivity.class.getName(), credits.getComponent().getClassName());
		// The history entry is only checked to exist; it is not clicked.
		assertNotNull(settings.findPreference("clear_search_history"));
	}
}
