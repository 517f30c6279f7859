/*
 * Shows the app's preferences in a PreferenceFragment, passing the work to a PreferencesController
 * that gets this fragment as its PreferenceHost. The controller is created and fills the screen in
 * onCreate. Its listener is registered only between onResume and onPause.
 */
package com.talrelin.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.talrelin.android.preference.PreferenceHost;
import com.talrelin.android.preference.PreferencesController;

/**
 * Settings fragment.
 */
public class SettingsFragment extends PreferenceFragment implements PreferenceHost {

    private PreferencesController preferences;

    //
    // PreferenceHost
    //

    @Override
    public final Context getContext() {
        // Returns the activity, so the context is null while the fragment is detached.
        return getActivity();
    }


    //
    // PreferenceFragment
    //

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        preferences = new PreferencesController( this );
        // Runs right after the controller is built, so the preference screen is filled before the
        // first resume.
        preferences.addPreferences();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registerListener in onResume, so the listener is active only while the
        // fragment is resumed.
        preferences.unregisterListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences.registerListener();
    }
}
