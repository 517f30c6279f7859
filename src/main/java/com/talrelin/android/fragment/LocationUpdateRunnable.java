package com.talrelin.android.fragment;

import android.location.Location;

/**
 * Implements the logic performed on a map location update
 */

final class LocationUpdateRunnable implements Runnable {

    /**
     * A reference to the map's parent fragment
     */
    final BrowseMapFragment fragment;

    /**
     * Constructor
     */
    LocationUpdateRunnable(BrowseMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Applies the location update logic
     */
    @Override
    public final void run() {
        // Move the map to the last location once the map is available
        if ((fragment.lastLocation != null) && !(fragment.isDetached()) && (fragment.getMap() != null)) {
            Location location = fragment.lastLocation;
            fragment.markLocationHandled();
            fragment.centerOnLocation(location);
            fragment.moveCameraToLocation(location);
        }
    }
}
