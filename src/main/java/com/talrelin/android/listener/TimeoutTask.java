package com.talrelin.android.listener;

import android.content.Context;
import android.location.Location;

import com.talrelin.android.receiver.PassiveLocationReceiver;

import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer's own thread once requestLocation's wait expires, unless the finder has
 * already cancelled it. It stops the finder and falls back to a last-known fix, then to
 * PassiveLocationReceiver. Otherwise it reports that no location is available, so onResult is
 * invoked off the main thread.
 */
final class TimeoutTask extends TimerTask {
    final LocationCallback onResult;
    final LocationProvider locationFinder;
    final Timer timer;
    final SoftReference contextRef;

    TimeoutTask(Timer timer, SoftReference softReference, LocationProvider locationFinder, LocationCallback locationCallback) {
        this.timer = timer;
        this.contextRef = softReference;
        this.locationFinder = locationFinder;
        this.onResult = locationCallback;
    }

    @Override
    public final void run() {
        // Cancels the timer so nothing else runs on it.
        this.timer.cancel();
        Context context = (Context) this.contextRef.get();
        this.locationFinder.stop(context);
        // getLastLocation also returns an enabled mock location before any provider fix.
        Location location = LocationProvider.getLastLocation(context);
        if (location == null) {
            location = PassiveLocationReceiver.getLastLocation();
        }
        if (location != null) {
            this.onResult.onLocation(location);
        } else {
            this.onResult.onLocationUnavailable();
        }
    }
}
