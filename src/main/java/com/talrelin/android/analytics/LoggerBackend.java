/*
 * Writes every analytics callback to a Logger tagged Analytics, using the activity's simple class
 * name for starts and stops and the id plus the parameter map's string form for events.
 */
package com.talrelin.android.analytics;

import android.app.Activity;
import android.content.Context;

import com.talrelin.android.util.Logger;

import java.util.Map;

public final class LoggerBackend implements AnalyticsBackend {

    /**
     * Shared by all instances; onCreate and onDestroy only log, so this backend keeps no state to
     * set up or tear down.
     */
    private static final Logger logger = new Logger("Analytics");

    @Override
    public final void onDestroy() {
        logger.info("Logger destroyed.");
    }

    @Override
    public final void onActivityStart(final Activity activity) {
        logger.info("Activity started: %s", activity.getClass().getSimpleName());
    }

    @Override
    public final void onCreate(final Context context) {
        logger.info("Logger created.");
    }

    @Override
    public final void onEvent(final String id, final Map params) {
        logger.info("Event reported: %s %s", id, params);
    }

    @Override
    public final void onActivityStop(final Activity activity) {
        logger.info("Activity stopped: %s", activity.getClass().getSimpleName());
    }
}
