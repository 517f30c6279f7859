/*
 * Shows the settings. Minimal for now, so that AppComponent (which starts it) compiles while
 * BaseActivity and the settings fragment do not yet; the settings area fills it in.
 */
package com.talrelin.android.activity;

import android.app.Activity;

public class SettingsActivity extends Activity {
}
