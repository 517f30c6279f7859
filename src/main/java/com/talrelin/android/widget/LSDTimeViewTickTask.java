/*
 * Timer task that, each time it fires, asks its time view to schedule a refresh.
 */
package com.talrelin.android.widget;

import java.util.TimerTask;

final class LSDTimeViewTickTask extends TimerTask {
    final LSDTimeView timeView;
    
    LSDTimeViewTickTask(final LSDTimeView timeView) {
        this.timeView = timeView;
    }
    
    @Override
    public final void run() {
        timeView.scheduleRefresh();
    }
}
