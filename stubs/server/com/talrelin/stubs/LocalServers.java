/*
 * Replacement-server launcher (stubs/): starts each replacement server of stubs/server on
 * 127.0.0.1 and points the app's host settings at them, before the Application reads them.
 */
package com.talrelin.stubs;

import android.content.Context;
import android.preference.PreferenceManager;

import app.maps.client.UrlBuilder;

import com.talrelin.android.carsharing.Car2GoService;

import java.io.IOException;

public final class LocalServers {
	private static TransitServer transit;
	private static MapsServer maps;
	private static Car2GoServer car2go;

	private LocalServers() {
	}

	/** Starts the replacement servers once and writes their addresses into the app's settings. */
	public static synchronized void start(Context context) {
		try {
			if (transit == null) {
				transit = TransitServer.start();
			}
			startMaps();
			if (car2go == null) {
				car2go = Car2GoServer.start();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("talrelin_hostname", "127.0.0.1")
				.putString("talrelin_port", Integer.toString(transit.port()))
				.putBoolean("talrelin_secure", false)
				.commit();
		Car2GoService.baseUrl = car2go.baseUrl();
	}

	/** Starts the maps web services stand-in once and points the maps request builders at it. */
	public static synchronized MapsServer startMaps() throws IOException {
		if (maps == null) {
			maps = MapsServer.start();
			UrlBuilder.host = "127.0.0.1";
			UrlBuilder.port = maps.port();
			UrlBuilder.secure = false;
		}
		return maps;
	}
}
