/*
 * Opens the transit-line-at-stop screen once the wrapped Task has resolved stops. It builds a stop
 * intent whose zone is the first stop's key and whose route is the key of the given transit line,
 * starts it with the remembered context and records a launch analytics event.
 */
package com.talrelin.android.activity;

import android.content.Context;

import app.maps.client.TransitDetails;

import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.model.visitor.KeyResolver;
import com.talrelin.android.util.ListUtils;

import java.lang.ref.SoftReference;
import java.util.List;

final class TransitLineAtStopLaunchTask extends TaskRunner {
    final SoftReference<Context> contextRef;
    final TransitDetails transitDetails;

    TransitLineAtStopLaunchTask(Task task, SoftReference<Context> contextRef, TransitDetails transitDetails) {
        super(task);
        this.contextRef = contextRef;
        this.transitDetails = transitDetails;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<StopInfo> stops = (List<StopInfo>) result;
        // The context is held through a soft reference; if it has been cleared, or no first stop
        // exists, nothing is launched or tracked.
        Context context = this.contextRef.get();
        StopInfo stop = ListUtils.getOrNull(stops, 0);
        if (context != null && stop != null) {
            new StopIntentBuilder("content://com.talrelin", "com.talrelin/transit_line_at_stop").setZone(stop.key).setRoute(KeyResolver.keyOf(this.transitDetails.line)).start(context);
            Analytics.getInstance().trackTargetEvent("launch", "TransitLineAtStopActivity");
        }
    }
}
