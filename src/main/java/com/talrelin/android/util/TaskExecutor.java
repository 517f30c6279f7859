/*
 * Runs AsyncTasks on one shared pool of five fixed threads from Honeycomb on, so up to five tasks
 * run at once. Older releases fall back to the default execute. The task itself is returned.
 */
package com.talrelin.android.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskExecutor {

	private static final Executor threadPool;

	static {
		threadPool = Executors.newFixedThreadPool(5);
	}

	@SuppressLint("NewApi")
	public static AsyncTask executeTask(final AsyncTask task, final Object... params) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
			? task.executeOnExecutor(threadPool, params)
			: task.execute(params);
	}

}
