/*
 * Runnable that calls refreshTime on the time view it was created for.
 */
package com.talrelin.android.widget;

final class LSDTimeViewUpdateRunnable implements Runnable {
    final LSDTimeView timeView;

    LSDTimeViewUpdateRunnable(final LSDTimeView timeView) {
        this.timeView = timeView;
    }

    @Override
    public final void run() {
        timeView.refreshTime();
    }
}
