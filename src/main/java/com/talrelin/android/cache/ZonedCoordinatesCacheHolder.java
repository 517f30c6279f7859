/*
 * Lazily builds one shared layered cache named "zoned-coordinates" with a PairCodec and a
 * StringifyTransform key mapper; clear() drops the reference, so the next getCache builds a new
 * one.
 */
package com.talrelin.android.cache;

import android.content.Context;

import com.talrelin.android.transform.StringifyTransform;
import com.talrelin.android.model.storage.codec.PairCodec;

public final class ZonedCoordinatesCacheHolder {
    private static Cache cache;

    public static Cache getCache(Context context) {
        if (cache == null) {
            cache = CacheFactory.create(
                new PairCodec(),
                new StringifyTransform(),
                context,
                "zoned-coordinates"
            );
        }
        return cache;
    }

    public static void clear() {
        cache = null;
    }
}
