package com.talrelin.android.fragment;

import com.talrelin.android.R;
import com.talrelin.android.util.ToastRunnable;

/**
 * A {@link MapFragment} handler for a missing user location.
 */

final class LocationUnavailableRunnable implements Runnable {

    /**
     * A reference to the listener's parent fragment
     */
    final MapFragment fragment;

    /**
     * Constructor
     */
    LocationUnavailableRunnable(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stops loading and reports the missing location
     */
    @Override
    public final void run() {
        // Loading is stopped before the toast so the spinner never outlasts the error.
        fragment.setLoading(false);
        ToastRunnable.showFormatted(fragment.getActivity(), R.string.error_location_unavailable, new Object[0]);
    }
}
