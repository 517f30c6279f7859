/*
 * Lazily builds one shared layered cache named "cars" with a TrackCodec and a CodeExtractor key
 * mapper; clear() drops the reference, so the next getCache builds a new one.
 */
package com.talrelin.android.cache;

import android.content.Context;

import com.talrelin.android.transform.CodeExtractor;
import com.talrelin.android.model.storage.codec.TrackCodec;

public final class CarsCacheHolder {
    private static Cache cache = null;

    public static Cache getCache(Context context) {
        if (cache == null) {
            cache = CacheFactory.create(
                new TrackCodec(),
                new CodeExtractor(),
                context,
                "cars"
            );
        }
        return cache;
    }
    public static void clear() {
        cache = null;
    }
}
