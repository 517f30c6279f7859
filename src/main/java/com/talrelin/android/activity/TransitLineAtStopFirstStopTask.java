/*
 * Handles the first-stop result for the transit-line-at-stop screen. From the departure's stop
 * times it takes the first entry as the current stop, attaches the whole list to it, centres the
 * map on it with a marker and hands it to the content fragment. A null departure or an empty
 * stop-time list shows the error view instead. Either way loading ends and the options menu is
 * invalidated so it is prepared again for the new state.
 */
package com.talrelin.android.activity;

import android.support.v4.app.FragmentManager;

import com.talrelin.android.R;
import com.talrelin.android.fragment.MapFragment;
import com.talrelin.android.fragment.TransitLineAtStopFragment;
import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;
import com.talrelin.android.model.Departure;
import com.talrelin.android.model.Departure2;

import java.util.List;

final class TransitLineAtStopFirstStopTask extends TaskRunner {
    final TransitLineAtStopActivity activity;

    TransitLineAtStopFirstStopTask(TransitLineAtStopActivity transitLineAtStopActivity, Task task) {
        super(task);
        this.activity = transitLineAtStopActivity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Departure departure = (Departure) result;
        if (!this.activity.isFinishingOrDestroyed()) {
            List<Departure2> arrivals = (departure != null ? departure.stopTimes : null);
            if (arrivals == null || arrivals.isEmpty()) {
                this.activity.showError();
            } else {
                Departure2 arrival = arrivals.get(0);
                // This runs even when the first entry is null, and hideError below still runs in
                // that case.
                this.activity.setTransitLine(arrival);
                if (arrival != null) {
                    // The first entry then carries every departure at this stop, so whoever reads
                    // it later sees the full list.
                    arrival.departures = arrivals;
                    FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
                    MapFragment mapFragment = supportFragmentManager != null ? (MapFragment) supportFragmentManager.findFragmentById(R.id.map) : null;
                    TransitLineAtStopFragment transitLineAtStopFragment = supportFragmentManager != null ? (TransitLineAtStopFragment) supportFragmentManager.findFragmentById(R.id.content) : null;
                    if (mapFragment != null) {
                        mapFragment.moveCameraToPoint(arrival.location, 16.0f);
                        mapFragment.addAndShowMarker(arrival);
                    }
                    if (transitLineAtStopFragment != null) {
                        transitLineAtStopFragment.setStop(arrival);
                    }
                }
                this.activity.hideError();
            }
            this.activity.setLoading(false);
            this.activity.invalidateOptionsMenu();
        }
    }
}
