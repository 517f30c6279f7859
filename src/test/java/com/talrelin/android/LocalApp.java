package com.talrelin.android;

import android.os.Looper;

import com.talrelin.stubs.LocalServers;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The app, with its host settings pointed at the replacement servers of stubs/ before it starts. */
public class LocalApp extends TalrelinApplication {
	@Override
	public void onCreate() {
		LocalServers.start(this);
		super.onCreate();
	}

	/** Runs the main looper until the background tasks have delivered, or fails after 60 s. */
	public static void await(Callable<Boolean> done) throws Exception {
		final long end = System.currentTimeMillis() + 60000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
