package com.talrelin.android.fragment;

import java.util.TimerTask;

/**
 * A timer task for a {@link BrowseMapFragment}.
 */

final class PeriodicRefreshTask extends TimerTask {

    /**
     * Container reference
     */
    final BrowseMapFragment fragment;

    /**
     * Constructor
     */
    PeriodicRefreshTask(BrowseMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Each timer tick posts a map refresh to the fragment; the timer thread runs it.
        fragment.postMapRefresh();
    }
}
