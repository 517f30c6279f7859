/*
 * Stores the user's choice between list and map layout for transit in its own private preferences
 * file, separate from the directions choice. save writes the label, and load reads it back with
 * valueOf.
 */
package com.talrelin.android.view;

import android.content.Context;
import android.content.SharedPreferences;

public enum TransitLayoutMode {

    LIST ("LIST"),
    MAP ("MAP");

    public final String label;

    TransitLayoutMode(String label) {
        this.label = label;
    }

    public static TransitLayoutMode load(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("TransitLayoutMode", Context.MODE_PRIVATE);
        // Defaults to LIST. valueOf throws if the stored text matches no constant.
        final String label = prefs.getString("com.talrelin.extra.MODE", LIST.label);
        return TransitLayoutMode.valueOf(label);
    }

    public final void save(Context context) {
        context.getSharedPreferences("TransitLayoutMode", Context.MODE_PRIVATE)
                .edit().putString("com.talrelin.extra.MODE", label).commit();
    }
}
