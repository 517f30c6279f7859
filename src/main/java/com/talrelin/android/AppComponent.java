package com.talrelin.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.talrelin.android.activity.SettingsActivity;
import com.talrelin.android.activity.SettingsActivityCompat;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.cache.AlertsCacheHolder;
import com.talrelin.android.cache.Car2GoCacheHolder;
import com.talrelin.android.cache.CarsCacheHolder;
import com.talrelin.android.cache.InfoCacheHolder;
import com.talrelin.android.cache.LocationQueriesCacheHolder;
import com.talrelin.android.cache.StopsCacheHolder;
import com.talrelin.android.cache.TilesCacheHolder;
import com.talrelin.android.cache.TripsCacheHolder;
import com.talrelin.android.cache.ZonedCoordinatesCacheHolder;
import com.talrelin.android.http.HttpRequester;
import com.talrelin.android.http.KeyStoreLoader;
import com.talrelin.android.listener.LocationProvider;
import com.talrelin.android.util.DistanceUnit;
import com.talrelin.android.util.ViewUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.security.GeneralSecurityException;
import java.util.UUID;

/**
 * Caches app settings and user preferences and keeps them in sync with the
 * shared preferences.
 */
public final class AppComponent {
	/**
	 * Single shared instance created at class load; initialize resets and fills it.
	 */
	private static final AppComponent instance = new AppComponent();
	public String city;
	public final ServerConfig clientSettings;
	public String deviceId;
	public final TravelModeSettings featureFlags;
	public boolean enableGoogleAutosuggest;
	public boolean isDebugBuild;
	public DistanceUnit measureUnit;
	public int nearbyRadius;
	public boolean requestAlternativeDirections;
	public boolean usageReporting;

	/**
	 * Constructs a new {@link AppComponent} object.
	 */
	public AppComponent() {
		// These match the defaults restored by initialize. measureUnit stays null until initialize
		// or readPreferences runs.
		this.nearbyRadius = 500;
		this.isDebugBuild = false;
		this.usageReporting = true;
		this.requestAlternativeDirections = false;
		this.enableGoogleAutosuggest = true;

		this.clientSettings = new ServerConfig();
		this.featureFlags = new TravelModeSettings();
	}

	/**
	 * Values are stored as strings. "750" gives 750, while an unparsable value such as "abc" gives
	 * defaultValue.
	 */
	public static int getIntPreference(SharedPreferences preferences,
			String name, int defaultValue) {
		int result;
		try {
			String value = Integer.toString(defaultValue);
			value = preferences.getString(name, value);

			result = Integer.parseInt(value);
		} catch (final NumberFormatException e) {
			result = defaultValue;
		}

		return result;
	}

	/**
	 * Retrieves instance of global object.
	 * 
	 * @return Instance of this class.
	 */
	public static AppComponent getInstance() {
		return AppComponent.instance;
	}

	/**
	 * Starts settings screen.
	 * 
	 * @param context
	 *            Context to start settings from.
	 */
	public static void startSettings(final Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		// API levels below 11 open the compat settings activity instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			intent = new Intent(context, SettingsActivityCompat.class);
		}

		context.startActivity(intent);

		// send analytics event
		Analytics.getInstance().trackTargetEvent("launch",
				"SettingsActivity");
	}

	/**
	 * Writes current settings to the given editor.
	 * 
	 * @param editor
	 *            Current preference editor.
	 */
	private void saveToEditor(final Editor editor) {
		// save client settings
		this.clientSettings.savePreferences(editor);

		// save feature flags
		this.featureFlags.savePreferences(editor);

		// save application settings
		editor.putString("device_id", this.deviceId);
		editor.putString("city", this.city);
		// A null unit is written as the miles symbol. The caller must commit the editor.
		editor.putString(
				"measure_unit_distance",
				(this.measureUnit != null) ? this.measureUnit.getSymbol()
						: DistanceUnit.MILES.getSymbol());
		// Stored as text, because the radius is read back as a string preference.
		editor.putString("nearby_radius",
				Integer.toString(this.nearbyRadius));
		editor.putBoolean("usage_reporting", this.usageReporting);
		editor.putBoolean("enable_google_autosuggest",
				this.enableGoogleAutosuggest);
		editor.putBoolean(
				"request_alternative_directions",
				this.requestAlternativeDirections);
	}

	/**
	 * Sets preference value, runs on UI thread.
	 * 
	 * @param preference
	 *            Preference to set value for.
	 * @param value
	 *            Preference value to set.
	 */
	public static void applyPreferenceValue(final Preference preference,
			final String value) {
		// The soft reference lets the preference be collected before the posted update runs; the
		// update then does nothing.
		final SoftReference<Preference> reference = new SoftReference<Preference>(
				preference);

		final SummaryUpdater updater = new SummaryUpdater(reference, value);
		ViewUtils.postOnMainThread(updater);
	}

	/**
	 * Resets settings to their defaults, reads stored preferences, resets data
	 * caches and sets up the HTTP client.
	 * 
	 * @param context
	 *            Application context
	 */
	public static AppComponent initialize(final Context context) {
		final AppComponent component = AppComponent.getInstance();

		final Resources resources = context.getResources();
		final ServerConfig settings = component.clientSettings;
		final TravelModeSettings features = component.featureFlags;
		// Defaults are reset first so the stored preferences read below override them.
		features.car2goEnabled = true;
		features.bikesEnabled = true;
		component.isDebugBuild = resources.getBoolean(R.bool.build_debug);
		component.usageReporting = true;
		component.enableGoogleAutosuggest = true;
		component.requestAlternativeDirections = false;
		component.nearbyRadius = 500;
		// A new ID is made on every start. readPreferences keeps it only when none is stored yet.
		component.deviceId = UUID.randomUUID().toString();
		component.measureUnit = DistanceUnit.MILES;

		settings.clientToken = TalrelinApplication.from(context).getClientToken();
		// If the key store cannot be opened, the requester is built with its no-argument
		// constructor. It is set before the preferences are read, which rebuild the endpoint with it.
		try {
			settings.service = new HttpRequester(
					KeyStoreLoader.openKeyStore(context));
		} catch (GeneralSecurityException e) {
			settings.service = new HttpRequester();
		}

		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		component.readPreferences(preferences);

		// reset internal data caches
		ZonedCoordinatesCacheHolder.clear();
		LocationQueriesCacheHolder.clear();
		StopsCacheHolder.clear();
		AlertsCacheHolder.clear();
		TripsCacheHolder.clear();
		InfoCacheHolder.clear();
		TilesCacheHolder.clear();
		Car2GoCacheHolder.clear();
		CarsCacheHolder.clear();

		// return data used for initialization
		return component;
	}

	/**
	 * Reads settings from preferences passed as argument.
	 * 
	 * @param preferences
	 *            Preferences to read from.
	 */
	private void readPreferences(final SharedPreferences preferences) {
		// load client settings
		this.clientSettings.loadPreferences(preferences);

		// load feature flags
		this.featureFlags.loadPreferences(preferences);

		// obtain device ID only if not set yet
		if (!preferences.contains("device_id")) {
			// On first run the new ID is committed at once, so later starts read the same value.
			final Editor editor = preferences.edit();
			editor.putString("device_id", this.deviceId);
			editor.commit();
		} else {
			this.deviceId = preferences.getString("device_id",
					this.deviceId);
		}
		this.city = preferences.getString("city", this.city);

		// read nearby radius setting
		this.nearbyRadius = getIntPreference(preferences,
				"nearby_radius", this.nearbyRadius);
		// read alternative directions setting
		this.requestAlternativeDirections = preferences.getBoolean(
				"request_alternative_directions",
				this.requestAlternativeDirections);
		this.enableGoogleAutosuggest = preferences.getBoolean(
				"enable_google_autosuggest",
				this.enableGoogleAutosuggest);
		// read usage reporting setting
		this.usageReporting = preferences.getBoolean(
				"usage_reporting", this.usageReporting);

		// read measurement unit for distance
		String unitValue = (this.measureUnit != null) ? this.measureUnit
				.getSymbol() : DistanceUnit.MILES.getSymbol();
		unitValue = preferences.getString("measure_unit_distance",
				unitValue);
		this.measureUnit = DistanceUnit.fromSymbol(unitValue);
	}

	/**
	 * Updates default preference value.
	 * 
	 * @param preference
	 *            Preference to update.
	 * @param value
	 *            Preference value to set.
	 */
	public static void setDefaultValue(final Preference preference,
			final String value) {
		if (preference != null) {
			preference.setDefaultValue(value);
		}
	}

	/**
	 * Updates preference summary.
	 * 
	 * @param preference
	 *            Preference to update.
	 * @param value
	 *            Preference value to set.
	 */
	public static void setSummary(final Preference preference,
			final String value) {
		if (preference != null) {
			preference.setSummary(value);
		}
	}

	private static String getAppVersion(final Context context) {
		String version = null;
		try {
			final PackageInfo info = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			if (info != null) {
				// For example, versionName 1.2 and versionCode 34 give "1.2 (34)".
				version = String.format("%s (%d)", info.versionName,
						info.versionCode);
			}
		} catch (final NameNotFoundException e) {
			// package not found
		}

		// A missing package or null info falls back to the unknown string resource.
		if (version == null) {
			// set default value if version is not available
			version = context.getString(R.string.unknown);
		}

		return version;
	}

	/**
	 * Caches preferences in own object and writes them back.
	 * 
	 * @param preferences
	 *            Preferences to read.
	 */
	public void loadPreferences(final SharedPreferences preferences) {
		// load client settings
		final ServerConfig settings = this.clientSettings;
		settings.loadPreferences(preferences);
		// Each part is loaded and then written back at once through its own editor.
		final Editor settingsEditor = preferences.edit();
		settings.savePreferences(settingsEditor);
		settingsEditor.commit();

		// load feature flags
		final TravelModeSettings features = this.featureFlags;
		features.loadPreferences(preferences);
		final Editor flagsEditor = preferences.edit();
		features.savePreferences(flagsEditor);
		flagsEditor.commit();

		this.readPreferences(preferences);

		// save to preferences
		final Editor editor = preferences.edit();
		// Finally all settings are rewritten together in one commit.
		this.saveToEditor(editor);
		editor.commit();
	}

	/**
	 * Binds preference screen to current settings.
	 * 
	 * @param screen
	 *            Preference screen to set summary value for.
	 */
	public void bindPreferenceScreen(final PreferenceScreen screen) {
		// set client settings
		this.clientSettings.bindPreferences(screen);

		// set feature flags
		final TravelModeSettings flags = this.featureFlags;
		// Release builds hide developer options. Debug builds enable cache clearing only when the
		// cache directory exists.
		if (!this.isDebugBuild) {
			final Preference developerOptions = screen
					.findPreference("developer_options");
			if (developerOptions != null) {
				screen.removePreference(developerOptions);
			}
		} else {
			final Preference flushPreference = screen
					.findPreference("talrelin_clear_cache");
			if (flushPreference != null) {
				final Context context = screen.getContext();
				final File cacheDir = this.clientSettings.getCacheFile(context);
				flushPreference.setEnabled(cacheDir.exists());
			}
		}

		// set application settings
		applyPreferenceValue(screen.findPreference("city"),
				this.city);
		// autodetect city in case user didn't provide city by herself
		if (this.city == null) {
			// The lookup finishes later and fills the city summary through applyPreferenceValue.
			final SoftReference<PreferenceScreen> screenRef = new SoftReference<PreferenceScreen>(
					screen);
			final Context context = screen.getContext();
			LocationProvider.getLastLocation(context);
			LocationProvider.requestLocation(context,
					new ScreenLocationListener(this, screenRef));
		}
		applyPreferenceValue(
				screen.findPreference("application_version"),
				AppComponent.getAppVersion(screen.getContext()));
		applyPreferenceValue(
				screen.findPreference("device_id"),
				this.deviceId);
		// measureUnit must be non-null here, so initialize has to run before binding.
		applyPreferenceValue(
				screen.findPreference("measure_unit_distance"),
				this.measureUnit.getSymbol());
		applyPreferenceValue(
				screen.findPreference("nearby_radius"),
				Integer.toString(this.nearbyRadius));
	}

	/**
	 * Saves current configuration to preferences.
	 * 
	 * @param context
	 *            Context to get preferences for.
	 */
	public void savePreferences(final Context context) {
		// save to preferences
		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		final Editor editor = preferences.edit();
		// commit writes synchronously before returning.
		this.saveToEditor(editor);
		editor.commit();
	}
}
