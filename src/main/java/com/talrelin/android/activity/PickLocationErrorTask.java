/*
 * Runnable that, when run, shows a location-unavailable error toast on the pick-location screen,
 * but only while that activity is not finishing or destroyed.
 */
package com.talrelin.android.activity;

import com.talrelin.android.R;
import com.talrelin.android.util.ToastRunnable;

final class PickLocationErrorTask implements Runnable {
    final PickLocationActivity activity;

    PickLocationErrorTask(PickLocationActivity pickLocationActivity) {
        this.activity = pickLocationActivity;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishingOrDestroyed()) {
            ToastRunnable.showFormatted(this.activity.getActivity(), R.string.error_location_unavailable, new Object[0]);
        }
    }
}
