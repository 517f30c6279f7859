/*
 * Holds two travel-mode switches, both on by default, and saves or restores them as booleans in
 * SharedPreferences.
 */
package com.talrelin.android;

import android.content.SharedPreferences;

public final class TravelModeSettings {

    public boolean car2goEnabled = true;
    public boolean bikesEnabled = true;

    public final void savePreferences(final SharedPreferences.Editor editor) {
        editor.putBoolean("travel_mode_car2go", this.car2goEnabled);
        editor.putBoolean("travel_mode_bikes", this.bikesEnabled);
    }

    /**
     * A missing key keeps the current field value, so a fresh install reads both modes as enabled.
     */
    public final void loadPreferences(final SharedPreferences preferences) {
        this.car2goEnabled = preferences.getBoolean("travel_mode_car2go", this.car2goEnabled);
        this.bikesEnabled = preferences.getBoolean("travel_mode_bikes", this.bikesEnabled);
    }

}
