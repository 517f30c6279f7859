/*
 * Reports analytics to Google Analytics through a tracker built in onCreate from the application's
 * analytics id. Activity starts are reported by title, falling back to the class name, and events
 * are built from the shared parameter map; stops are not reported, and onDestroy only drops the
 * tracker.
 */
package com.talrelin.android.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.talrelin.android.AppComponent;
import com.talrelin.android.TalrelinApplication;

import java.util.Map;

public final class GoogleAnalyticsBackend implements AnalyticsBackend {

    /**
     * Null until onCreate and again after onDestroy; onActivityStart and onEvent report nothing
     * while it is null.
     */
    private Tracker tracker;

    @Override
    public final void onDestroy() {
        this.tracker = null;
    }

    @Override
    public final void onActivityStart(final Activity activity) {

        final CharSequence windowTitle = activity.getTitle();
        if (this.tracker == null) {
            return;
        }
        this.tracker.setScreenName(windowTitle != null ?
                String.valueOf(windowTitle) : activity.getClass().getSimpleName());
    }

    @Override
    public final void onCreate(final Context context) {

        final AppComponent component = AppComponent.getInstance();
        final GoogleAnalytics gaInstance = GoogleAnalytics
                .getInstance(context);
        // Receives the negated usageReporting flag; since Analytics.init calls onCreate only while
        // that flag is on, the value passed from there is false.
        gaInstance.setAppOptOut(!component.usageReporting);
        this.tracker = gaInstance.newTracker(TalrelinApplication.from(context).getAnalyticsId());
        this.tracker.enableExceptionReporting(true);
        this.tracker.enableAdvertisingIdCollection(true);
        this.tracker.enableAutoActivityTracking(true);
        gaInstance.setDryRun(component.isDebugBuild);
    }

    @Override
    public final void onEvent(final String eventId, final Map params) {

        // The event id goes under "&ec". With an action, the action is set and the target goes
        // under "&el"; otherwise the single value is the target, or the event id for events
        // without parameters. Example: trackActionEvent("share", "email", "route") yields
        // &ec=share, action email and &el=route, while trackEvent("navigate_up") passes
        // navigate_up twice.
        final HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.set("&ec", eventId);
        final String action = (String) params.get("action");
        final String target = (String) params.get("target");
        if (action != null) {
            eventBuilder.setAction(action);
            eventBuilder.set("&el", target);
        }
        else if (target != null) {
            eventBuilder.setAction(target);
        }
        else {
            eventBuilder.setAction(eventId);
        }
        if (this.tracker != null) {
            this.tracker.send(eventBuilder.build());
        }
    }

    @Override
    public final void onActivityStop(final Activity activity) {
        // Nothing is reported when an activity stops
    }
}
