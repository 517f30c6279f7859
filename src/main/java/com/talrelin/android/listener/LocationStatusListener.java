package com.talrelin.android.listener;

/**
 * Told when a location becomes available.
 */
public interface LocationStatusListener {
    void onLocationAvailable();
}
