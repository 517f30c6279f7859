/*
 * Loads fonts from the asset file typeface/<name>.ttf and keeps each Typeface in a static map
 * keyed by name. The first request for a name loads it, and later requests reuse the stored one.
 */
package com.talrelin.android.drawable;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceCache {
    private final static Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public static Typeface getTypeface(AssetManager assets, String typeface) {
        final String path = String.format("typeface/%s.ttf", typeface);
        Typeface tf = typefaces.get(typeface);
        if (tf == null) {
            tf = Typeface.createFromAsset(assets, path);
            typefaces.put(typeface, tf);
        }
        return tf;
    }
}
