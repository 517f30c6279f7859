/*
 * Clears the directions activity's loading flag and shows a location-unavailable toast, but only
 * while the activity is not finishing or destroyed.
 */
package com.talrelin.android.activity;

import com.talrelin.android.R;
import com.talrelin.android.util.ToastRunnable;

final class LocationUnavailableRunnable implements Runnable {
  final DirectionsActivity activity;
  LocationUnavailableRunnable(DirectionsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    if (!activity.isFinishingOrDestroyed()) {
      activity.setLoading(false);
      ToastRunnable.showFormatted(activity.getActivity(), R.string.error_location_unavailable, new Object[0]);
    }
  }
}
