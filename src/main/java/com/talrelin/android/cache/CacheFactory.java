/*
 * Builds two-layer caches: a MemoryCache in front of a FileCache, with both layers sharing one key
 * mapper. The FileCache lives in a file inside the client settings' cache location, named by
 * IoUtils.sha1Base64 of the cache name, so each distinct name gets its own file.
 */
package com.talrelin.android.cache;

import android.content.Context;

import com.talrelin.android.AppComponent;
import com.talrelin.android.cache.file.FileCache;
import com.talrelin.android.transform.Transform;
import com.talrelin.android.model.storage.Serializer;
import com.talrelin.android.util.IoUtils;

import java.io.File;

public final class CacheFactory {

    /**
     * Passes Long.MAX_VALUE as maxAge, the largest age limit a long can hold.
     */
    protected static Cache create(Serializer serializer, Transform keyMapper, Context context, String name) {
        return createWithMaxAge(serializer, keyMapper, context, name, Long.MAX_VALUE);
    }

    protected static Cache createWithMaxAge(Serializer serializer, Transform keyMapper, Context context, String name, long maxAge) {
        Cache memoryCache;
        Cache diskCache;
        File cachesFile = new File(AppComponent.getInstance().clientSettings.getCacheFile(context), IoUtils.sha1Base64(name));
        memoryCache = new MemoryCache(keyMapper);
        diskCache = new FileCache(cachesFile, serializer, keyMapper, maxAge);
        // Memory goes first because LayeredCache asks it before disk.
        return new LayeredCache(memoryCache, diskCache);
    }

}
