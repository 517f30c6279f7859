package com.talrelin.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talrelin.android.analytics.Analytics;

/**
 * Application class; loads settings on start and gives access to keys stored
 * in the manifest metadata.
 */
public class TalrelinApplication extends Application {
	/**
	 * Return application for context
	 * 
	 * @param context
	 *            Context instance to get application for
	 * @return {@link TalrelinApplication} associated with context given
	 */
	public static TalrelinApplication from(final Context context) {
		// Throws ClassCastException if the application object is not a TalrelinApplication.
		return (TalrelinApplication) context.getApplicationContext();
	}

	/**
	 * Read metadata from application Android Manifest
	 * @return metadata, or an empty bundle if it could not be read
	 */
	private Bundle readMetaData() {
		// Read again from the package manager on every call; nothing is cached.
		Bundle metaData;
		try {
			final ApplicationInfo info = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
			metaData = info.metaData;
		} catch (final Throwable e) {
			metaData = new Bundle();
		}

		return metaData;
	}

	/**
	 * Obtain Flurry token
	 * @return Flurry token
	 */
	public final String getFlurryKey() {
		// Returns null when the manifest has no value for this key.
		return readMetaData().getString("com.flurry.API_KEY");
	}

	/**
	 * Obtain Analytics identifier
	 * @return Analytics identifier
	 */
	public final String getAnalyticsId() {
		return readMetaData().getString("com.google.analytics.PROPERTY_ID");
	}

	/**
	 * Obtain Geocoder token
	 * @return Geocoder token
	 */
	public final String getGeocodeKey() {
		return readMetaData().getString("com.google.android.geocode.API_KEY");
	}

	/**
	 * Obtain Places token
	 * @return Places token
	 */
	public final String getPlacesKey() {
		return readMetaData().getString("com.google.android.places.API_KEY");
	}

	/**
	 * Obtain Talrelin API token
	 * @return Talrelin API token
	 */
	public final String getClientToken() {
		return readMetaData().getString("com.talrelin.android.CLIENT_TOKEN");
	}

	@Override
	public void onCreate() {
		// Runs before any activity, so the shared AppComponent is filled before screens read it.
		// initialize reads the client token through this application object.
		super.onCreate();

		// load settings and preferences
		AppComponent.initialize(this);

		// initialize analytics
		Analytics.getInstance().init(this);
	}
}
