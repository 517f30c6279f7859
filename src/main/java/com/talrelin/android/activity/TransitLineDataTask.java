/*
 * Loads everything the transit-line screen needs in one background pass and then fills the screen.
 * doInBackground writes the stop-time paths and the route itinerary straight into activity fields,
 * in that order, using the activity's zone, route and location. onPostExecute then applies alerts,
 * title, direction spinner, the trip for the current direction and route drawing, and turns
 * loading off whenever the activity is still alive.
 */
package com.talrelin.android.activity;

import android.os.AsyncTask;

import com.talrelin.android.function.DirectionMatcher;
import com.talrelin.android.loader.RouteTask;
import com.talrelin.android.loader.StopTimesTask;
import com.talrelin.android.model.Itinerary;
import com.talrelin.android.model.Trip;
import com.talrelin.android.util.ListUtils;

final class TransitLineDataTask extends AsyncTask {
    final TransitLineActivity activity;

    TransitLineDataTask(TransitLineActivity transitLineActivity) {
        this.activity = transitLineActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // These activity fields are written on the background thread and read on the main thread
        // in onPostExecute, which AsyncTask runs after this method returns.
        this.activity.paths = new StopTimesTask(this.activity.zone, this.activity.route).loadStopTimes();
        this.activity.transitLineData = new RouteTask(this.activity.zone, this.activity.route, this.activity.location).loadRoute();
        return this.activity.transitLineData;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Itinerary itinerary = (Itinerary) result;
        if (!this.activity.isFinishingOrDestroyed()) {
            // A null itinerary, route or trips list shows the error view instead of partial
            // content.
            if (itinerary == null || itinerary.route == null || itinerary.trips == null) {
                this.activity.showError();
            } else {
                this.activity.applyAdvisories(itinerary.alerts);
                this.activity.showRouteTitle(itinerary.route);
                this.activity.setupDirectionSpinner(itinerary.trips);
                // Passes the first trip accepted by a DirectionMatcher built from the activity's
                // current direction.
                this.activity.applyStopsData((Trip) ListUtils.firstMatching(itinerary.trips, new DirectionMatcher(this.activity.direction)));
                // Uses the paths stored by doInBackground, so they must be loaded before this
                // runs.
                this.activity.drawRoutes(itinerary.route, this.activity.paths, this.activity.direction);
                this.activity.hideError();
            }
            this.activity.setLoading(false);
        }
    }
}
