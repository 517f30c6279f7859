/*
 * Static view helpers: they pick the call that suits the API level for compound drawables and
 * backgrounds, run animations that can hide a view when they end, toggle visibility of views by
 * id, and post work to the main thread through a Handler created on first use. The animation and
 * visibility helpers ignore a null view or activity.
 */
package com.talrelin.android.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public final class ViewUtils {

  /**
   * Created on the first post and reused afterwards; bound to the main Looper.
   */
  private static Handler mainHandler;

  public static void setDrawables(TextView view, int left, int top, int right, int bottom) {
    // On API 17 and up the relative variant is used, so left and right act as start and end in
    // right-to-left layouts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      view.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
    } else {
      //noinspection deprecation
      view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
  }

  // With gone set, the view is shown while animating and hidden when the animation ends.
  public static void startAnimation(View view, int animationId, boolean gone) {
    if (view != null) {
      final Animation animation = AnimationUtils.loadAnimation(view.getContext(), animationId);
      // Any running animation is cleared before the new one starts.
      clearAnimation(view);
      if (view != null) {
        if (gone) {
          // Without gone, the view's visibility is left as it is.
          animation.setAnimationListener(new AnimationVisibilityListener(view));
        }
        view.startAnimation(animation);
      }
    }
  }

  public static void clearAnimation(View view) {
    if (view != null) {
      view.clearAnimation();
    }
  }

  public static void setBackground(View view, Drawable drawable) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      view.setBackground(drawable);
    } else {
      //noinspection deprecation
      view.setBackgroundDrawable(drawable);
    }
    // The view is redrawn after the background change on both API paths.
    view.invalidate();
  }

  
  public static void setVisibleByIds(boolean visible, View in, int... ids) {
    if (in != null) {
      // With no ids the container itself is shown or hidden, and hidden means GONE, not INVISIBLE.
      if (ids.length <= 0) {
        in.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
      for (int i = 0; i < ids.length; i++) {
        View view = in.findViewById(ids[i]);
        // Ids not found under the container are skipped.
        if (view != null) {
          view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
      }
    }
  }

  public static void postOnMainThread(Runnable runnable) {
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    // The runnable is always queued, even when the caller is already on the main thread.
    mainHandler.post(runnable);
  }

  public static void hideViews(Activity activity, int... viewIds) {
    // An empty id list or a null activity does nothing.
    if (activity != null && viewIds.length > 0) {
      for (int i = 0; i < viewIds.length; i++) {
        View view = activity.findViewById(viewIds[i]);
        if (view != null) {
          view.setVisibility(View.GONE);
        }
      }
    }
  }

}
