/*
 * Holds one static cache reference, which clear() drops by setting it to null.
 */
package com.talrelin.android.cache;

public final class InfoCacheHolder {
    private static Cache cache;

    public static void clear() {
        cache = null;
    }
}
