/*
 * Passes location updates through a shared LocationComparator and hands only accepted fixes to
 * subclasses through onNewLocation. Provider status callbacks are ignored.
 */
package com.talrelin.android.listener;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.talrelin.android.model.comparator.LocationComparator;

public abstract class BaseLocationListener implements LocationListener {
    private static final LocationComparator comparator = new LocationComparator();
    private Location lastLocation;

    protected abstract void onNewLocation(Location location);

    @Override
    public void onLocationChanged(Location location) {
        // A positive comparison against the last accepted fix admits the new one. The first call
        // compares against null, and useLastKnown can pass a null new fix.
        if (comparator.compareLocations(this.lastLocation, location) > 0) {
            this.lastLocation = location;
            onNewLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
