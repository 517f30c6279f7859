/*
 * Wraps android.util.Log with a fixed tag and String.format messages. Debug messages are written
 * only when AppComponent reports a debug build; info, warn and error are always written. With a
 * null locale no localization is applied. The message is built before each Log call, so a format
 * string that does not fit its arguments throws from the caller.
 */
package com.talrelin.android.util;

import android.util.Log;

import com.talrelin.android.AppComponent;

public final class Logger {

	private final String tag;

	public Logger(final String tag) {
		this.tag = tag;
	}

	public final void debug(final String formatString, final Object... args) {
		if (AppComponent.getInstance().isDebugBuild) {
			Log.d(tag, String.format(null, formatString, args));
		}
	}

	public final void error(final Throwable thrown, final String formatString, final Object... args) {
		Log.e(tag, String.format(null, formatString, args), thrown);
	}

	public final void info(final String formatString, final Object... args) {
		Log.i(tag, String.format(null, formatString, args));
	}

	public final void warn(final Throwable thrown, final String formatString, final Object... args) {
		Log.w(tag, String.format(null, formatString, args), thrown);
	}

}
