/*
 * Lets PreferencesController load preference XML and reach the hosting screen and its context
 * without knowing the host type.
 */
package com.talrelin.android.preference;

import android.content.Context;
import android.preference.PreferenceScreen;

public interface PreferenceHost {

  Context getContext();

  void addPreferencesFromResource(int resourceId);

  PreferenceScreen getPreferenceScreen();

}
