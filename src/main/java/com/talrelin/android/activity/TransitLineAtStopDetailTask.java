/*
 * Applies a loaded detail item to the transit-line-at-stop screen once its Task finishes: the
 * item's car and bike station go to the content fragment and are also added as markers on the map
 * fragment. Each fragment is updated independently when it is present, and nothing happens for a
 * null result or a finishing or destroyed activity.
 */
package com.talrelin.android.activity;

import android.support.v4.app.FragmentManager;

import com.talrelin.android.R;
import com.talrelin.android.fragment.MapFragment;
import com.talrelin.android.fragment.TransitLineAtStopFragment;
import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;
import com.talrelin.android.model.ResultItem;

final class TransitLineAtStopDetailTask extends TaskRunner {
    final TransitLineAtStopActivity activity;

    TransitLineAtStopDetailTask(TransitLineAtStopActivity transitLineAtStopActivity, Task task) {
        super(task);
        this.activity = transitLineAtStopActivity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ResultItem detail = (ResultItem) result;
        // Checking the item for null here means neither fragment below is ever handed a null item.
        if (!this.activity.isFinishingOrDestroyed() && detail != null) {
            FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            MapFragment mapFragment = supportFragmentManager != null ? (MapFragment) supportFragmentManager.findFragmentById(R.id.map) : null;
            TransitLineAtStopFragment transitLineAtStopFragment = supportFragmentManager != null ? (TransitLineAtStopFragment) supportFragmentManager.findFragmentById(R.id.content) : null;
            if (transitLineAtStopFragment != null) {
                transitLineAtStopFragment.setCar(detail.car);
                transitLineAtStopFragment.setBikeStation(detail.bikeStation);
                // The item's selected flag decides whether cars are hidden and its expanded flag
                // whether bikes are hidden.
                transitLineAtStopFragment.setCarsHidden(detail.selected);
                transitLineAtStopFragment.setBikesHidden(detail.expanded);
            }
            if (mapFragment != null) {
                mapFragment.addCarMarker(detail.car);
                mapFragment.addBikeStationMarker(detail.bikeStation);
            }
        }
    }
}
