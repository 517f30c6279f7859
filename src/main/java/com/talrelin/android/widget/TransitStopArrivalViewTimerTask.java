/*
 * TimerTask that calls postRefresh on its view each run, from the timer's own thread.
 */
package com.talrelin.android.widget;

import java.util.TimerTask;

final class TransitStopArrivalViewTimerTask extends TimerTask {
    final TransitStopArrivalView view;

    TransitStopArrivalViewTimerTask(final TransitStopArrivalView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.postRefresh();
    }
}
