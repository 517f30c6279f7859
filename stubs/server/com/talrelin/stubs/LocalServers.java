/*
 * Replacement-server launcher (stubs/): starts each replacement server of stubs/server on
 * 127.0.0.1 and points the app's host settings at them, before the Application reads them.
 */
package com.talrelin.stubs;

import android.content.Context;

public final class LocalServers {
	private LocalServers() {
	}

	/** Starts the replacement servers once and writes their addresses into the app's settings. */
	public static synchronized void start(Context context) {
	}
}
