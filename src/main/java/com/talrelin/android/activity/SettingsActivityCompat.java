/*
 * Settings for API levels below 11, which have no preference fragments: the activity itself hosts
 * the preferences and drives a PreferencesController.
 */
package com.talrelin.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.talrelin.android.preference.PreferenceHost;
import com.talrelin.android.preference.PreferencesController;

public class SettingsActivityCompat extends PreferenceActivity implements PreferenceHost {

    private PreferencesController preferences;

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new PreferencesController(this);
        preferences.addPreferences();
    }

    @Override
    protected void onPause() {
        super.onPause();
        preferences.unregisterListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        preferences.registerListener();
    }
}
