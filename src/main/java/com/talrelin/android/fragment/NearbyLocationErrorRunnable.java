package com.talrelin.android.fragment;

import com.talrelin.android.R;
import com.talrelin.android.util.ToastRunnable;

/**
 * A {@link NearbyStopsFragment} handler for a missing user location.
 */

final class NearbyLocationErrorRunnable implements Runnable {

    /**
     * A reference to the view
     */
    final NearbyStopsFragment fragment;

    /**
     * Constructor
     */
    NearbyLocationErrorRunnable(NearbyStopsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stops loading and reports the missing location
     */
    @Override
    public final void run() {
        // Loading is turned off first so the list does not stay in its loading state.
        fragment.setLoading(false);
        ToastRunnable.showFormatted(fragment.getActivity(), R.string.error_location_unavailable, new Object[0]);
    }
}
