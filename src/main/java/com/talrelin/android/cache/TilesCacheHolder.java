/*
 * Lazily builds one shared layered cache named "tiles" with an OverviewCodec and a NameExtractor
 * key mapper, passing maxAge to the disk layer; clear() drops the reference.
 */
package com.talrelin.android.cache;

import android.content.Context;

import com.talrelin.android.transform.NameExtractor;
import com.talrelin.android.model.storage.codec.OverviewCodec;

public final class TilesCacheHolder {
    private static Cache cache;
    /**
     * Passed to FileCache through createWithMaxAge, where the other holders get Long.MAX_VALUE
     * through create.
     */
    public static final long maxAge = 300000L;

    public static Cache getCache(Context context) {
        if (cache == null) {
            cache = CacheFactory.createWithMaxAge(
                new OverviewCodec(),
                new NameExtractor(),
                context,
                "tiles",
                maxAge
            );
        }
        return cache;
    }

    public static void clear() {
        cache = null;
    }
}
