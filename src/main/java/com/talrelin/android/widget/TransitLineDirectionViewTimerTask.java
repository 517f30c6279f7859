/*
 * TimerTask that calls scheduleRefresh on its view; java.util.Timer runs it on the timer's own
 * thread.
 */
package com.talrelin.android.widget;

import java.util.TimerTask;

final class TransitLineDirectionViewTimerTask extends TimerTask {
    final TransitLineDirectionView view;

    TransitLineDirectionViewTimerTask(final TransitLineDirectionView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.scheduleRefresh();
    }
}
