/*
 * Runs the first Task passed to execute on a background thread. Back on the UI thread, it stores a
 * non-null result as the tag of the given view, if that view is still reachable.
 */
package com.talrelin.android.loader;

import android.os.AsyncTask;
import android.view.View;

import java.lang.ref.SoftReference;

public final class LoaderTask extends AsyncTask {
    private final SoftReference viewRef;

    /**
     * With no view, the result is never stored as a tag.
     */
    public LoaderTask() {
        this(null);
    }

    public LoaderTask(View view) {
        viewRef = new SoftReference(view);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        final Task[] tasks = (Task[])params;
        return tasks.length > 0 ? tasks[0].call() : null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        final Object view = viewRef.get();
        if (view != null && result != null) {
            ((View)view).setTag(result);
        }
    }
}
