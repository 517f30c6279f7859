/*
 * Shows the given view when an animation starts and sets it to GONE when it ends, so it is visible
 * only while the animation plays; repeats change nothing.
 */
package com.talrelin.android.util;

import android.view.View;
import android.view.animation.Animation;

public final class AnimationVisibilityListener implements Animation.AnimationListener {

  private final View view;

  public AnimationVisibilityListener(View view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    view.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    view.setVisibility(View.GONE);
  }

}
