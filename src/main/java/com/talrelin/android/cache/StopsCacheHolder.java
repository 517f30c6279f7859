/*
 * Holds one static cache reference, which clear() drops by setting it to null.
 */
package com.talrelin.android.cache;

public final class StopsCacheHolder {
    private static Cache cache = null;

    public static void clear() {
        cache = null;
    }

}
