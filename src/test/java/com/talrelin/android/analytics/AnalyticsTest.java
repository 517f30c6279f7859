/*
 * Checks that Analytics, initialised while the usage_reporting preference is false, can still
 * track a screen entry, an action event and an exit once AppComponent's usageReporting flag is
 * turned on at run time. The test passes when none of these calls throws.
 */
package com.talrelin.android.analytics;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import com.talrelin.android.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void reportingSwitchedOnAfterAStartWithoutItKeepsScreensWorking() {
		final Application app = RuntimeEnvironment.getApplication();
		// commit writes at once, so initialize reads the switch as off.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("usage_reporting", false).commit();
		AppComponent.initialize(app);
		assertFalse(AppComponent.getInstance().usageReporting);
		Analytics.getInstance().init(app);

		// switched on in the settings: the screens report without a new start
		AppComponent.getInstance().usageReporting = true;
		// The activity is only built, not set up; it serves as the screen being tracked.
		final Activity activity = Robolectric.buildActivity(Activity.class).get();
		Analytics.getInstance().trackEnter(activity);
		Analytics.getInstance().trackActionEvent("share", "email", "route");
		Analytics.getInstance().trackExit(activity);
	}
}
