/*
 * Contract for scheduling a TimerTask and later cancelling it.
 */
package com.talrelin.android.widget;

import java.util.TimerTask;

public interface TaskScheduler {
    void scheduleTask(TimerTask task);

    void cancelTask(TimerTask task);
}
