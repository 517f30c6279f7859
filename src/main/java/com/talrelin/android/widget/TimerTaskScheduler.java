/*
 * Runs scheduled TimerTasks on one shared Timer, created on demand and shut down once the count of
 * scheduled tasks falls to zero.
 */
package com.talrelin.android.widget;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerTaskScheduler implements TaskScheduler {
    private Timer timer;
    private int scheduledCount = 0;

    @Override
    public final void cancelTask(final TimerTask task) {
        if (null != task) {
            task.cancel();

            if ((null != timer)) {
                timer.purge();

                scheduledCount -= 1;

                // At zero the timer thread is stopped and dropped; the next scheduleTask starts a
                // fresh Timer.
                if (scheduledCount <= 0) {
                    scheduledCount = 0;

                    timer.cancel();
                    timer = null;
                }
            }
        }
    }

    @Override
    public final void scheduleTask(final TimerTask task) {
        if (null == timer) {
            timer = new Timer("TimerTaskScheduler");
            scheduledCount = 0;
        }

        if (null != task) {
            // The task first runs after 1000 ms, then every 1000 ms. java.util.Timer rejects a
            // task that was already scheduled or cancelled.
            timer.schedule(task, 1000, 1000);
            scheduledCount += 1;
        }
    }
}
