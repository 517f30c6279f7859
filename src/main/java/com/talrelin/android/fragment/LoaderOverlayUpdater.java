package com.talrelin.android.fragment;

import com.talrelin.android.R;
import com.talrelin.android.widget.IndeterminateProgressOverlay;

/**
 * A {@link IndeterminateProgressOverlay} updater
 * used to show or hide the spinner overlay on demand.
 */

final class LoaderOverlayUpdater implements Runnable {

    /**
     * Container reference
     */
    final BaseFragment fragment;

    /**
     * Constructor
     */
    LoaderOverlayUpdater(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs the overlay update
     */
    @Override
    public final void run() {
        // Runs posted later, so the overlay may be gone; a missing overlay is skipped.
        IndeterminateProgressOverlay overlay = (IndeterminateProgressOverlay) fragment.findContentView(R.id.loader_overlay);
        if (overlay != null) {
            // Reads the fragment's loading state at run time, not when this was created.
            overlay.setLoading(fragment.isLoading());
        }
    }
}
