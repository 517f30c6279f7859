package com.talrelin.android.cache;

import com.talrelin.android.function.Matcher;

import java.util.Collection;
import java.util.List;

/**
 * Reads check memory first and then disk, copying disk hits into memory. Writes go to both layers.
 * Listing and filtering read disk, which holds every entry; memory holds only those used so far.
 */
public final class LayeredCache implements Cache {

    private final Cache memoryCache;
    private final Cache diskCache;

    public LayeredCache(Cache memoryCache, Cache diskCache) {
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }

    @Override public final void addToList(String key, Object value) {
        this.memoryCache.addToList(key, value);
        this.diskCache.addToList(key, value);
    }

    @Override public final boolean contains(Object value) {
        return this.memoryCache.contains(value) || this.diskCache.contains(value);
    }

    @Override public final void clear() {
        this.memoryCache.clear();
        this.diskCache.clear();
    }

    @Override public final List filter(Matcher matcher) {
        // Disk holds every entry, so its matches are returned; memory answers when disk has none.
        List result = this.diskCache.filter(matcher);
        if (result == null || result.isEmpty()) {
            result = this.memoryCache.filter(matcher);
        }
        return result;
    }

    @Override public final Object get(Object key) {
        Object result = this.memoryCache.get(key);
        if (result == null) {
            result = this.diskCache.get(key);
            if (result != null) {
                // Promotes the disk hit so the next get is served from memory.
                this.memoryCache.put(result);
            }
        }
        return result;
    }

    @Override public final List getList(String key) {
        List result = this.memoryCache.getList(key);
        // An empty list in memory counts as a miss, so the disk list is checked.
        if (result == null || result.isEmpty()) {
            result = this.diskCache.getList(key);
            if (result != null && !result.isEmpty()) {
                this.memoryCache.putList(key, result);
            }
        }
        return result;
    }

    @Override public final Object lookup(Object query) {
        Object result = this.memoryCache.lookup(query);
        if (result == null) {
            result = this.diskCache.lookup(query);
            if (result != null) {
                this.memoryCache.put(result);
            }
        }
        return result;
    }

    @Override public final void put(Object value) {
        this.memoryCache.put(value);
        this.diskCache.put(value);
    }

    @Override public final void putAll(Collection values) {
        this.memoryCache.putAll(values);
        this.diskCache.putAll(values);
    }

    @Override public final void putList(String key, Collection list) {
        this.memoryCache.putList(key, list);
        this.diskCache.putList(key, list);
    }

    @Override public final void remove(Object value) {
        this.memoryCache.remove(value);
        this.diskCache.remove(value);
    }

    @Override public final void removeAll(Collection values) {
        this.memoryCache.removeAll(values);
        this.diskCache.removeAll(values);
    }

    @Override public final List values() {
        // Disk holds every entry, memory only those put or read so far, so disk is listed.
        List result = this.diskCache.values();
        if (result != null && !result.isEmpty()) {
            // Fills memory from disk.
            this.memoryCache.putAll(result);
        }
        return result;
    }

}
