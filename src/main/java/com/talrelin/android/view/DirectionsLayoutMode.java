/*
 * Stores the user's choice between list and map layout for directions in a private preferences
 * file. save writes the constant's label, and load reads it back with valueOf.
 */
package com.talrelin.android.view;

import android.content.Context;
import android.content.SharedPreferences;

public enum DirectionsLayoutMode {

    LIST ("LIST"),
    MAP ("MAP");

    public final String label;

    DirectionsLayoutMode(String label) {
        this.label = label;
    }

    public static DirectionsLayoutMode load(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("DirectionsLayoutMode", Context.MODE_PRIVATE);
        // Returns LIST when nothing has been saved. valueOf throws IllegalArgumentException if the
        // stored string matches no constant; each label equals its constant's name.
        final String label = prefs.getString("com.talrelin.extra.MODE", LIST.label);
        return DirectionsLayoutMode.valueOf(label);
    }

    public final void save(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("DirectionsLayoutMode", Context.MODE_PRIVATE);
        // commit writes synchronously, and its boolean result is ignored.
        preferences.edit().putString("com.talrelin.extra.MODE", this.label).commit();
    }
}
