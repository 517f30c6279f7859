/*
 * Fans analytics events out to a fixed set of backends, but only while AppComponent's
 * usageReporting flag is on. getInstance lazily builds the single instance with the Google
 * Analytics, Flurry and logging backends; init must then run so each backend is created or torn
 * down to match the flag. The track methods turn activities, menu items and raw ids into an event
 * id plus a small map with "action" and "target" keys, which dispatch hands to every backend.
 */
package com.talrelin.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

import com.talrelin.android.AppComponent;
import com.talrelin.android.Titled;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Analytics {

    /**
     * One map reused for every event; it is cleared and refilled under its own lock, so a backend
     * sees it only during onEvent and must copy it to keep it, as FlurryBackend does.
     */
    private final Map eventParams = new HashMap();
    /**
     * A HashSet, so the order in which backends receive calls is unspecified.
     */
    private final Set<AnalyticsBackend> backends = new HashSet<AnalyticsBackend>();
    private static Analytics instance;

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
            instance.addBackend(new GoogleAnalyticsBackend());
            instance.addBackend(new FlurryBackend());
            instance.addBackend(new LoggerBackend());
        }
        return instance;
    }

    private void addBackend(final AnalyticsBackend backend) {
        this.backends.add(backend);
    }

    /**
     * Checks the flag again even though every caller already has; params is the shared map and is
     * passed through as is.
     */
    private void dispatch(final String eventId, final Map params) {
        if (AppComponent.getInstance().usageReporting) {
            for (final AnalyticsBackend backend : this.backends) {
                backend.onEvent(eventId, params);
            }
        }
    }

    /**
     * Starts each backend's activity tracking, then sends an "enter" event whose target is the
     * tracking name for Titled activities or the class simple name otherwise; BaseActivity calls
     * this from onStart.
     */
    public final void trackEnter(final Activity activity) {
        if (AppComponent.getInstance().usageReporting) {
            for (final AnalyticsBackend backend : this.backends) {
                backend.onActivityStart(activity);
            }
            if (activity instanceof Titled) {
                this.trackTargetEvent("enter", ((Titled) activity).getTrackingName());
            }
            else {
                this.trackTargetEvent("enter", activity.getClass().getSimpleName());
            }
        }
    }

    /**
     * Creates the backends when usage reporting is enabled, destroys them otherwise.
     */
    public final void init(final Context context) {
        // The flag is read at call time, so calling init again after it changes switches every
        // backend between created and destroyed.
        for (final AnalyticsBackend backend : this.backends) {
            if (AppComponent.getInstance().usageReporting) {
                backend.onCreate(context);
            }
            else {
                backend.onDestroy();
            }
        }
    }

    /**
     * Uses the menu item's title as the target, so an item without a title yields a null value
     * that trackTargetEvent drops.
     */
    public final void trackMenuItem(final MenuItem menuItem) {
        if (AppComponent.getInstance().usageReporting) {
            if (menuItem != null) {
                this.trackTargetEvent("action", menuItem.getTitle());
            }
        }
    }

    /**
     * Accepts any object; only activities get onActivityStop on the backends, but every non-null
     * object produces an "exit" event named the same way as in trackEnter.
     */
    public final void trackExit(final Object object) {
        if (AppComponent.getInstance().usageReporting) {
            if (object != null) {
                if (object instanceof Activity) {
                    final Activity activity = (Activity) object;
                    for (final AnalyticsBackend backend : backends) {
                        backend.onActivityStop(activity);
                    }
                }
                if (object instanceof Titled) {
                    this.trackTargetEvent("exit", ((Titled) object).getTrackingName());
                }
                else {
                    this.trackTargetEvent("exit", object.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * Sends the event with an empty parameter map; a null id is ignored.
     */
    public final void trackEvent(final String eventId) {
        if (AppComponent.getInstance().usageReporting && eventId != null) {
            synchronized (eventParams) {
                this.eventParams.clear();
                this.dispatch(eventId, this.eventParams);
            }
        }
    }

    /**
     * Example: trackTargetEvent("tap", "Favorites") dispatches "tap" with {target=Favorites}; a
     * null id or value sends nothing.
     */
    public final void trackTargetEvent(final String eventId, final CharSequence value) {
        if (AppComponent.getInstance().usageReporting && eventId != null && value != null) {
            synchronized (eventParams) {
                this.eventParams.clear();
                this.eventParams.put("target", String.valueOf(value));
                this.dispatch(eventId, this.eventParams);
            }
        }
    }

    /**
     * Action and target must both be non-null; otherwise the event is dropped rather than sent
     * with partial parameters.
     */
    public final void trackActionEvent(final String eventId, final CharSequence action,
                                       final CharSequence target) {
        if (AppComponent.getInstance().usageReporting && eventId != null && action != null && target != null) {
            synchronized (eventParams) {
                this.eventParams.clear();
                this.eventParams.put("action", String.valueOf(action));
                this.eventParams.put("target", String.valueOf(target));
                this.dispatch(eventId, this.eventParams);
            }
        }
    }
}
