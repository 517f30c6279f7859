// Stand-in for Google Analytics' Tracker: keeps the screen name and the last hit sent; sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class Tracker {
    private final String trackingId;
    private String screenName;
    private Map<String, String> lastHit;

    Tracker(final String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(final String screenName) {
        this.screenName = screenName;
    }

    public void send(final Map<String, String> params) {
        this.lastHit = new HashMap<String, String>(params);
    }

    public void enableExceptionReporting(final boolean enable) {
    }

    public void enableAdvertisingIdCollection(final boolean enable) {
    }

    public void enableAutoActivityTracking(final boolean enable) {
    }
}
