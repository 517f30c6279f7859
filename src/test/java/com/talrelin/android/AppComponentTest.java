package com.talrelin.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talrelin.android.loader.SingletonLoader;
import com.talrelin.android.util.DistanceUnit;
import com.talrelin.stubs.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Application start and AppComponent's settings, as the manifest's application runs them. */
@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {

	@Test
	public void startReadsSettingsAndKeepsTheCityAcrossARestart() {
		final Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof TalrelinApplication);
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
		final AppComponent component = AppComponent.getInstance();
		// the first start commits its device id
		final String deviceId = preferences.getString("device_id", null);
		assertEquals(component.deviceId, deviceId);

		component.city = "Lakemont";
		component.measureUnit = DistanceUnit.KILOMETERS;
		component.savePreferences(app);
		// a new process starts without these in memory
		component.city = null;
		component.measureUnit = null;
		AppComponent.initialize(app);
		assertEquals("Lakemont", component.city);
		assertEquals("km", component.measureUnit.getSymbol());
		assertEquals(deviceId, component.deviceId);

		// loading from the settings screen writes every setting back, defaults included
		preferences.edit().putString("nearby_radius", "750").remove("travel_mode_bikes").commit();
		component.loadPreferences(preferences);
		assertEquals(750, component.nearbyRadius);
		assertTrue(preferences.getBoolean("travel_mode_bikes", false));
		assertTrue(preferences.contains("talrelin_port"));

		// an empty stored radius starts with the default one
		preferences.edit().putString("nearby_radius", "").commit();
		AppComponent.initialize(app);
		assertEquals(500, component.nearbyRadius);
	}

	@Test
	public void hostSettingReachesTheBackend() {
		final Application app = RuntimeEnvironment.getApplication();
		LocalServers.start(app);
		AppComponent.initialize(app);
		// the cities of all zones, as the city picker lists them
		assertEquals(Arrays.asList("Harborview", "Lakemont"),
				new ArrayList((Collection) SingletonLoader.getInstance().call()));
	}
}
