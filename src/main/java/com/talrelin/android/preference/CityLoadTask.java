/*
 * Runs a loader task in the background and, once it yields a list of city names, opens a selector
 * dialog with the stored city preselected. The user's pick goes to a CityPickListener, which holds
 * this task to reach the same controller.
 */
package com.talrelin.android.preference;

import android.content.Context;

import com.talrelin.android.AppComponent;
import com.talrelin.android.dialog.CitySelectorDialog;
import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;
import com.talrelin.android.util.ListUtils;

import java.util.List;

final class CityLoadTask extends TaskRunner {

  /**
   * Read by CityPickListener to get a context when it saves the chosen city.
   */
  final PreferencesController controller;

  CityLoadTask(PreferencesController controller, Task task) {
    super(task);
    this.controller = controller;
  }

  @Override
  protected void onPostExecute(Object result) {
    List<String> cities = (List<String>) result;
    Context context = controller.getContext();
    // When the controller has no context by the time loading finishes, the result is dropped and
    // no dialog appears.
    if (context != null) {
      int selectedIndex;
      AppComponent app = AppComponent.getInstance();
      String selectedCity = app.city;
      // A missing or empty stored city falls back to the first entry, index 0.
      if (selectedCity != null && selectedCity.length() > 0) {
        selectedIndex = ListUtils.indexOf(cities, selectedCity);
      } else {
        selectedIndex = 0;
      }
      CitySelectorDialog dialog = new CitySelectorDialog(cities, selectedIndex, new CityPickListener(this));
      dialog.show(context);
    }
  }

}
