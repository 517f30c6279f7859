package com.talrelin.android.listener;

import android.location.Location;

/**
 * Receives either one location fix or notice that none is available.
 */
public interface LocationCallback {
    void onLocation(Location location);

    void onLocationUnavailable();
}
