// Stand-in for Google Analytics (Play services v4): the entry point the app calls; it sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private boolean appOptOut;
    private boolean dryRun;

    public static synchronized GoogleAnalytics getInstance(final Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setAppOptOut(final boolean optOut) {
        this.appOptOut = optOut;
    }

    public void setDryRun(final boolean dryRun) {
        this.dryRun = dryRun;
    }

    public Tracker newTracker(final String trackingId) {
        return new Tracker(trackingId);
    }
}
