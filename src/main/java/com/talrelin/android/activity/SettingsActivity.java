/*
 * Shows the settings: on first creation it adds a SettingsFragment to R.id.content.
 */
package com.talrelin.android.activity;

import android.app.FragmentManager;
import android.os.Bundle;

import com.talrelin.android.R;
import com.talrelin.android.fragment.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);

        final FragmentManager fragmentManager = this.getFragmentManager();
        // After a configuration change the restored fragment is already attached here, so adding
        // another would stack a second SettingsFragment.
        if (fragmentManager.findFragmentById(R.id.content) == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
