/*
 * Forwards analytics calls to the Flurry SDK, holding only the API key that onCreate reads from
 * the application and onDestroy clears.
 */
package com.talrelin.android.analytics;

import android.app.Activity;
import android.content.Context;

import com.talrelin.android.AppComponent;
import com.talrelin.android.TalrelinApplication;

import java.util.HashMap;
import java.util.Map;

public final class FlurryBackend implements AnalyticsBackend {

    private String apiKey;

    @Override
    public final void onDestroy() {
        this.apiKey = null;
    }

    @Override
    public final void onActivityStart(final Activity activity) {
        // Uses the key captured in onCreate; after onDestroy the key passed is null.
        com.flurry.android.FlurryAgent.onStartSession(activity, apiKey);
    }

    @Override
    public final void onCreate(final Context context) {
        // The key comes from TalrelinApplication, and the device id from AppComponent is passed
        // after the other setup calls.
        this.apiKey = TalrelinApplication.from(context).getFlurryKey();
        com.flurry.android.FlurryAgent.setLogEnabled(false);
        com.flurry.android.FlurryAgent.setCaptureUncaughtExceptions(true);
        com.flurry.android.FlurryAgent.setReportLocation(false);
        com.flurry.android.FlurryAgent.setUserId(AppComponent.getInstance().deviceId);
    }

    @Override
    public final void onEvent(final String id, final Map params) {
        // Passes a copy because Analytics reuses and clears the map after dispatch.
        com.flurry.android.FlurryAgent.logEvent(id, new HashMap(params));
    }

    @Override
    public final void onActivityStop(final Activity activity) {
        com.flurry.android.FlurryAgent.onEndSession(activity);
    }
}
