/*
 * Lazily builds one shared layered cache named "location-queries" with a LabelledPointCodec and a
 * LabelExtractor key mapper. The context is used only on the call that builds it, and clear()
 * drops the reference.
 */
package com.talrelin.android.cache;

import android.content.Context;

import com.talrelin.android.transform.LabelExtractor;
import com.talrelin.android.model.storage.codec.LabelledPointCodec;

public final class LocationQueriesCacheHolder {
    private static Cache cache = null;

    public static Cache getCache(Context context) {
        if (cache == null) {
            cache = CacheFactory.create(
                new LabelledPointCodec(),
                new LabelExtractor(),
                context,
                "location-queries"
            );
        }
        return cache;
    }
    public static void clear() {
        cache = null;
    }
}
