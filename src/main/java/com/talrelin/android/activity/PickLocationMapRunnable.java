/*
 * Removes all markers from the map fragment and moves the camera to the activity's latitude and
 * longitude at zoom 15. It does nothing when no fragment is attached under R.id.map.
 */
package com.talrelin.android.activity;

import com.talrelin.android.R;
import com.talrelin.android.fragment.MapFragment;

final class PickLocationMapRunnable implements Runnable {
  final PickLocationActivity activity;
  PickLocationMapRunnable(PickLocationActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    MapFragment mapFragment = (MapFragment)this.activity.getSupportFragmentManager().findFragmentById(R.id.map);
    if (mapFragment != null) {
      mapFragment.clearMarkers();
      mapFragment.moveCameraAndFocus(this.activity.latitude, this.activity.longitude, 15F, false);
    }
  }
}
