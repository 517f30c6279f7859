/*
 * Wires the preference screen to app behaviour: it inflates the preference XML through the host,
 * becomes the click listener for seven keys, and reloads AppComponent's settings whenever shared
 * preferences change. registerListener and unregisterListener bracket the period when change
 * events are handled, and registerListener also pushes the current settings onto the screen.
 * Clicks start activities, clear stored data, or launch background tasks (CityLoadTask,
 * PrivacyPolicyLoadTask) that call back into this controller for a context once their data is
 * ready.
 */
package com.talrelin.android.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.talrelin.android.AppComponent;
import com.talrelin.android.R;
import com.talrelin.android.activity.Car2GoActivity;
import com.talrelin.android.activity.CreditsActivity;
import com.talrelin.android.activity.MockLocationActivity;
import com.talrelin.android.carsharing.Car2GoService;
import com.talrelin.android.cache.LocationQueriesCacheHolder;
import com.talrelin.android.loader.SingletonLoader;
import com.talrelin.android.loader.StreamReadTask;
import com.talrelin.android.loader.Task;
import com.talrelin.android.util.IoUtils;
import com.talrelin.android.util.TaskExecutor;

import java.io.InputStream;

public final class PreferencesController
    implements SharedPreferences.OnSharedPreferenceChangeListener,
               Preference.OnPreferenceClickListener {

  private final PreferenceHost host;

  public PreferencesController(PreferenceHost host) {
    this.host = host;
  }

  /**
   * Package-visible so the load tasks can fetch the context after their background work; those
   * tasks check it for null before use.
   */
  protected Context getContext() {
    return host.getContext();
  }

  public void addPreferences() {
    host.addPreferencesFromResource(R.xml.preferences);
    PreferenceScreen screen = host.getPreferenceScreen();
    // Each key must exist in R.xml.preferences, and onPreferenceClick dispatches on these same
    // strings.
    String[] preferences = {
        "talrelin_clear_cache",
        "clear_search_history",
        "mock_location",
        "privacy_policy",
        "authorize_car2go",
        "credits",
        "city"
    };
    for (int i = 0; i < preferences.length; i++) {
      String key = preferences[i];
      Preference preference = screen.findPreference(key);
      preference.setOnPreferenceClickListener(this);
    }
  }

  public void unregisterListener() {
    PreferenceScreen screen = host.getPreferenceScreen();
    SharedPreferences preferences = screen.getSharedPreferences();
    preferences.unregisterOnSharedPreferenceChangeListener(this);
  }

  public void registerListener() {
    PreferenceScreen screen = host.getPreferenceScreen();
    // Screen values are bound from AppComponent first, and only then do change events start
    // arriving.
    AppComponent.getInstance().bindPreferenceScreen(screen);
    SharedPreferences preferences = screen.getSharedPreferences();
    preferences.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    // Unregister while refreshing so the app's own writes don't re-trigger this listener.
    preferences.unregisterOnSharedPreferenceChangeListener(this);
    AppComponent app = AppComponent.getInstance();
    // Reload into AppComponent first, then rebind the screen so it shows the reloaded values.
    app.loadPreferences(preferences);
    PreferenceScreen screen = host.getPreferenceScreen();
    app.bindPreferenceScreen(screen);
    preferences.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    boolean handled = false;
    Context context = host.getContext();
    String key = preference.getKey();
    // Returns true for each of the seven keys handled below; any other key leaves handled false.
    if ("city".equals(key)) {
      Task task = SingletonLoader.getInstance();
      // The city list loads off the main thread; CityLoadTask shows the dialog when the list
      // arrives.
      TaskExecutor.executeTask(new CityLoadTask(this, task), new Void[0]);
      handled = true;
    } else if ("credits".equals(key)) {
      CreditsActivity.start(context);
      handled = true;
    } else if ("talrelin_clear_cache".equals(key)) {
      AppComponent app = AppComponent.getInstance();
      IoUtils.deleteRecursively(app.clientSettings.getCacheFile(context));
      // After one use the entry stays disabled for as long as this preference object lives.
      preference.setEnabled(false);
      handled = true;
    } else if ("clear_search_history".equals(key)) {
      LocationQueriesCacheHolder.getCache(context).clear();
      handled = true;
    } else if ("mock_location".equals(key)) {
      // Only a checked box opens the mock-location screen; unchecking starts nothing here but
      // still counts as handled.
      if (preference instanceof CheckBoxPreference) {
        CheckBoxPreference checkBox = (CheckBoxPreference) preference;
        if (checkBox.isChecked()) {
          MockLocationActivity.launch(context);
        }
      }
      handled = true;
    } else if ("authorize_car2go".equals(key)) {
      new Car2GoService();
      Intent intent = new Intent(context, Car2GoActivity.class);
      context.startActivity(intent);
      handled = true;
    } else if ("privacy_policy".equals(key)) {
      Resources resources = context.getResources();
      // StreamReadTask reads the raw resource in the background, and PrivacyPolicyLoadTask then
      // shows the text in a dialog titled after this preference.
      InputStream in = resources.openRawResource(R.raw.privacy_policy);
      Task task = new StreamReadTask(in);
      TaskExecutor.executeTask(new PrivacyPolicyLoadTask(this, task, preference), new Void[0]);
      handled = true;
    }

    return handled;
  }

}
