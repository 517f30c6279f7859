/*
 * Lazily builds one shared layered cache named "car2go" with a DelegatingCodec and a
 * VersionTransform key mapper; clear() drops the reference, so the next getCache builds a new one.
 */
package com.talrelin.android.cache;

import android.content.Context;

import com.talrelin.android.transform.VersionTransform;
import com.talrelin.android.model.storage.codec.DelegatingCodec;

public final class Car2GoCacheHolder {
    private static Cache cache;

    public static Cache getCache(Context context) {
        if (cache == null) {
            cache = CacheFactory.create(
                new DelegatingCodec(),
                new VersionTransform(),
                context,
                "car2go"
            );
        }
        return cache;
    }

    public static void clear() {
        cache = null;
    }
}
