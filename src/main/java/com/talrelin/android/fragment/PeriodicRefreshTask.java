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
        // Each timer tick calls the fragment's listener getter; the timer thread runs it.
        fragment.getListener();
    }
}
