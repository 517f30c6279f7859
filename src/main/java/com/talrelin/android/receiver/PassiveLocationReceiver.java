/*
 * Keeps the latest location from the passive provider in a static field that any caller can read
 * through getLastLocation. onReceive chooses what to do from the broadcast action. Boot completed
 * starts passive updates, shutdown stops them, and any other action stops and then restarts them.
 * Each location handed to onLocation overwrites the stored one. onLocationUnavailable leaves the
 * stored value as it is.
 */
package com.talrelin.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.talrelin.android.listener.LocationCallback;
import com.talrelin.android.listener.LocationProvider;

/** Passively listens for {@link android.location.Location} changes.
 *
 */
public class PassiveLocationReceiver extends BroadcastReceiver implements LocationCallback {

    /**
     * Static, so every receiver instance writes to the same value. It stays null until the first
     * onLocation call.
     */
    private static Location lastLocation;

    private final LocationProvider locationRequester = new LocationProvider(100.0F);

    /**
     * Returns null until some instance has received a location.
     */
    public static Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public final void onLocation(final Location location) {
        lastLocation = location;
    }

    @Override
    public final void onLocationUnavailable() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final String action = intent.getAction();

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            locationRequester.startUpdates(manager, LocationManager.PASSIVE_PROVIDER);

        } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
            locationRequester.stopUpdates(manager);

        } else {
            // For any action other than boot or shutdown, updates are stopped and then started, in
            // that order, so they end up registered on the passive provider.
            locationRequester.stopUpdates(manager);
            locationRequester.startUpdates(manager, LocationManager.PASSIVE_PROVIDER);
        }
    }
}
