/*
 * Contract every analytics sink implements: hooks for creation and teardown, activity start and
 * stop, and events carrying a parameter map.
 */
package com.talrelin.android.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface AnalyticsBackend {
    void onEvent(String id, Map params);
    void onDestroy();
    void onCreate(Context context);
    void onActivityStart(Activity activity);
    void onActivityStop(Activity activity);
}
