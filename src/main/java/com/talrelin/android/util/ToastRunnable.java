/*
 * Shows a long toast on the UI thread. The message is built at call time, from a string resource
 * and its arguments or from plain text. The activity is held through a SoftReference, so if it is
 * reclaimed before run, nothing is shown. A null activity is ignored.
 */
package com.talrelin.android.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.lang.ref.SoftReference;

public final class ToastRunnable
	implements Runnable {

	public static void showFormatted(final Activity activity, final int messageFormat, final Object... args) {
		if (activity != null) {
			final ToastRunnable runnable = new ToastRunnable(activity, activity.getString(messageFormat, args));
			// runOnUiThread runs the toast at once when called on the UI thread and queues it
			// otherwise.
			activity.runOnUiThread(runnable);
		}
	}

	public static void showText(final Activity activity, final String message) {
		if (activity != null) {
			final ToastRunnable runnable = new ToastRunnable(activity, message);
			activity.runOnUiThread(runnable);
		}
	}

	private final SoftReference<Context> contextRef;
	private final String message;

	private ToastRunnable(final Context context, final String message) {
		this.contextRef = new SoftReference<Context>(context);
		this.message = message;
	}

	@Override
	public final void run() {
		final Context context = contextRef.get();
		if (context != null) {
			Toast.makeText(
				context,
				message,
				Toast.LENGTH_LONG
			).show();
		}
	}

}
