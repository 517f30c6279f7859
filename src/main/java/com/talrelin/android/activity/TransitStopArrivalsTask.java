/*
 * Loads arrivals near a location in the background and pushes them to the transit-stop screen
 * through progress updates. doInBackground stores the loaded list in a field, then publishes one
 * empty update followed by one per arrival. Every update redraws the arrivals fragment from the
 * whole stored list, selecting the entry that matches the activity's route, while only the empty
 * update places a map marker and moves the camera. onPostExecute only ends loading.
 */
package com.talrelin.android.activity;

import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talrelin.android.R;
import com.talrelin.android.function.RouteMatcher;
import com.talrelin.android.fragment.MapFragment;
import com.talrelin.android.fragment.TransitStopArrivalsFragment;
import com.talrelin.android.loader.NearbyStopsLoader;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.util.ListUtils;

import java.util.List;

final class TransitStopArrivalsTask extends AsyncTask<LatLng2, Departure2, List<Departure2>> {
    private List<Departure2> arrivals;
    final TransitStopActivity activity;

    TransitStopArrivalsTask(TransitStopActivity transitStopActivity) {
        this.activity = transitStopActivity;
    }

    @Override
    protected final List<Departure2> doInBackground(LatLng2... locations) {
        // Only the first given location is used.
        this.arrivals = new NearbyStopsLoader(locations[0], 1).load();
        publishProgress(new Departure2[0]);
        // Because each update reads the whole stored list, n arrivals cause n + 1 fragment
        // refreshes; the per-update argument is only checked for being empty.
        for (Departure2 arrival : this.arrivals) {
            publishProgress(arrival);
        }
        return this.arrivals;
    }

    @Override
    protected final void onPostExecute(List<Departure2> result) {
        this.activity.setLoading(false);
    }

    @Override
    protected final void onProgressUpdate(Departure2... progress) {
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        // When the screen is gone or has no fragment manager, the task cancels itself, so
        // AsyncTask calls onCancelled instead of onPostExecute when the work ends.
        if (this.activity.isFinishingOrDestroyed() || supportFragmentManager == null) {
            cancel(true);
            return;
        }
        View contentView = this.activity.findViewById(R.id.content);
        if (contentView != null) {
            // Hidden with no arrivals and shown again once a later load has some.
            contentView.setVisibility((this.arrivals == null || this.arrivals.isEmpty()) ? View.GONE : View.VISIBLE);
        }
        TransitStopArrivalsFragment transitStopArrivalsFragment = (TransitStopArrivalsFragment) supportFragmentManager.findFragmentById(R.id.content);
        if (transitStopArrivalsFragment != null) {
            transitStopArrivalsFragment.setItems(this.arrivals, ListUtils.indexOfMatching(this.arrivals, new RouteMatcher(this.activity.route)));
        }
        // Only the initial, empty progress update positions the map.
        if (progress.length != 0) {
            return;
        }
        MapFragment mapFragment = (MapFragment) supportFragmentManager.findFragmentById(R.id.map);
        if (mapFragment != null) {
            Departure2 first = ListUtils.getOrNull(this.arrivals, 0);
            if (first != null) {
                mapFragment.addPlaceMarker(first);
            }
            // The camera centres on the first arrival, falling back to the activity's location
            // when there are none; with neither, it is left where it is.
            if (first != null) {
                mapFragment.moveCameraToPoint(first.location, 14.0f);
            } else if (this.activity.location != null) {
                mapFragment.moveCameraToPoint(this.activity.location, 14.0f);
            }
        }
    }
}
