// Stand-in for the Flurry SDK's FlurryAgent: takes the session, user and event calls the app makes; sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    private static String userId;
    private static int sessions;

    public static synchronized void onStartSession(final Context context, final String apiKey) {
        sessions++;
    }

    public static synchronized void onEndSession(final Context context) {
        if (sessions > 0) {
            sessions--;
        }
    }

    public static void logEvent(final String eventId, final Map<String, String> parameters) {
    }

    public static void setUserId(final String id) {
        userId = id;
    }

    public static void setLogEnabled(final boolean enabled) {
    }

    public static void setCaptureUncaughtExceptions(final boolean capture) {
    }

    public static void setReportLocation(final boolean report) {
    }
}
