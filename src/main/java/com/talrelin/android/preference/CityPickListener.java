package com.talrelin.android.preference;

import android.content.Context;

import com.talrelin.android.AppComponent;
import com.talrelin.android.location.CitySelectionListener;

/**
 * Stores the picked city and reloads city data, as long as the host still has a context.
 */
final class CityPickListener implements CitySelectionListener {

  final CityLoadTask task;

  CityPickListener(CityLoadTask task) {
    this.task = task;
  }

  @Override
  public void onCitySelected(String selectedCity) {
    Context context = task.controller.getContext();
    if (context != null) {
      AppComponent app = AppComponent.getInstance();
      app.selectedCity = selectedCity;
      app.reloadCity(task.controller.getContext());
    }
  }

}
