/*
 * Stores the city chosen in the selector dialog in the shared AppComponent and persists it, using
 * the controller reached through the owning CityLoadTask; nothing is saved while that controller's
 * context is null.
 */
package com.talrelin.android.preference;

import android.content.Context;

import com.talrelin.android.AppComponent;
import com.talrelin.android.listener.TextListener;

final class CityPickListener implements TextListener {

  final CityLoadTask task;

  CityPickListener(CityLoadTask task) {
    this.task = task;
  }

  @Override
  public void onQueryChanged(String selectedCity) {
    Context context = task.controller.getContext();
    if (context != null) {
      AppComponent app = AppComponent.getInstance();
      app.city = selectedCity;
      app.savePreferences(task.controller.getContext());
    }
  }

}
