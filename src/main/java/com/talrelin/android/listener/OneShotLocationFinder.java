package com.talrelin.android.listener;

import android.content.Context;
import android.location.Location;

import java.lang.ref.SoftReference;
import java.util.Timer;

/**
 * Delivers at most one qualifying fix for requestLocation, then cancels its timeout and stops its
 * own updates.
 */
final class OneShotLocationFinder extends LocationProvider {
    private boolean fired;
    final long minFixTime;
    final float maxAccuracy;
    final Timer timer;
    final SoftReference contextRef;
    final LocationCallback onResult;

    OneShotLocationFinder(long minFixTime, Timer timer, SoftReference softReference, LocationCallback locationCallback) {
        this.minFixTime = minFixTime;
        this.maxAccuracy = 50.0f;
        this.timer = timer;
        this.contextRef = softReference;
        this.onResult = locationCallback;
    }

    @Override
    protected final void onNewLocation(Location location) {
        // Calling super first updates this instance and the static cache even for fixes that do
        // not qualify.
        super.onNewLocation(location);
        // fired blocks repeat callbacks from the other providers. A fix qualifies when its time is
        // at or after minFixTime and it has a known accuracy of at most 50 m.
        if (!this.fired && location.getTime() >= this.minFixTime && location.hasAccuracy() && location.getAccuracy() <= this.maxAccuracy) {
            this.fired = true;
            // Cancelling the timer drops the pending TimeoutTask; stop does nothing if the soft
            // reference was cleared.
            this.timer.cancel();
            stop((Context) this.contextRef.get());
            this.onResult.onLocation(location);
        }
    }
}
