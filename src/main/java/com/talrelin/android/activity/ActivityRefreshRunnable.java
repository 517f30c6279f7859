/*
 * Copies the activity's loading flag into the progress overlay nested inside the loader view, then
 * asks each BaseFragment held by the support fragment manager to refresh its own loader state.
 * Nothing happens once the activity is finishing or destroyed.
 */
package com.talrelin.android.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talrelin.android.R;
import com.talrelin.android.fragment.BaseFragment;
import com.talrelin.android.widget.IndeterminateProgressOverlay;

import java.util.List;

final class ActivityRefreshRunnable implements Runnable {
  final BaseActivity activity;
  ActivityRefreshRunnable(BaseActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    if (!activity.isFinishingOrDestroyed()) {
      View overlay = activity.findViewById(R.id.loader);
      if (overlay != null) {
        // The overlay is searched only inside the R.id.loader container, so both views must exist
        // for the flag to reach it.
        IndeterminateProgressOverlay progress = (IndeterminateProgressOverlay)overlay.findViewById(R.id.loader_overlay);
        if (progress != null) {
          progress.setLoading(activity.isLoading());
        }
      }
      List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
      // getFragments can return null here, in which case only the overlay is updated.
      if (fragments != null) {
        for (Fragment fragment : fragments) {
          if (fragment instanceof BaseFragment) {
            ((BaseFragment)fragment).updateLoaderState();
          }
        }
      }
    }
  }
}
