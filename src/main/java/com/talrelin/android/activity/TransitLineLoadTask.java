/*
 * Fills the transit-line screen from a single trip produced by the wrapped Task: route title,
 * drawn line, stops and the route's alert, with the direction spinner set up from null rather than
 * a trip list. A null trip or route shows the error view, and loading is turned off either way
 * unless the activity is finishing or destroyed.
 */
package com.talrelin.android.activity;

import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;
import com.talrelin.android.model.Trip;

final class TransitLineLoadTask extends TaskRunner {
    final TransitLineActivity activity;

    TransitLineLoadTask(TransitLineActivity transitLineActivity, Task task) {
        super(task);
        this.activity = transitLineActivity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Trip trip = (Trip) result;
        if (!this.activity.isFinishingOrDestroyed()) {
            if (trip == null || trip.route == null) {
                this.activity.showError();
            } else {
                this.activity.showRouteTitle(trip.route);
                this.activity.drawLine(trip.route, trip.path);
                this.activity.setupDirectionSpinner(null);
                this.activity.applyStopsData(trip);
                if (trip.route != null) {
                    this.activity.setAdvisory(trip.route.alert);
                }
                this.activity.hideError();
            }
            this.activity.setLoading(false);
        }
    }
}
