/*
 * Lazily builds one shared layered cache named "shortcuts" with a TripleCodec and a ValueExtractor
 * key mapper; this holder has no clear(), so nothing here resets it once built.
 */
package com.talrelin.android.cache;

import android.content.Context;

import com.talrelin.android.transform.ValueExtractor;
import com.talrelin.android.model.storage.codec.TripleCodec;

public final class ShortcutsCacheHolder {
    private static Cache cache;

    public static Cache getCache(Context context) {
        if (cache == null) {
            cache = CacheFactory.create(
                new TripleCodec(),
                new ValueExtractor(),
                context,
                "shortcuts"
            );
        }
        return cache;
    }
}
