/*
 * Settings for API levels below 11. Minimal for now, so that AppComponent (which starts it)
 * compiles while PreferencesController does not yet; the settings area fills it in.
 */
package com.talrelin.android.activity;

import android.app.Activity;

public class SettingsActivityCompat extends Activity {
}
