/*
 * Keeps cache entries in a HashMap keyed by each value run through the key mapper, and keeps named
 * lists in a second map. put, remove and lookup run their argument through that same mapper, so
 * remove and lookup take a value or query, while get expects a key that has already been mapped.
 */
package com.talrelin.android.cache;

import com.talrelin.android.function.Matcher;
import com.talrelin.android.transform.Transform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MemoryCache implements Cache {
    /**
     * One value per mapped key; a later put whose value maps to the same key replaces the earlier
     * one.
     */
    private final Map entriesByKey;
    /**
     * Kept apart from the entries: remove, contains and values touch only entries, and clear
     * empties both maps.
     */
    private final Map listsByName;
    private final Transform keyMapper;

    public MemoryCache(Transform xform) {
        this.listsByName = new HashMap();
        this.entriesByKey = new HashMap();
        this.keyMapper = xform;
    }
    /**
     * Reads a copy of the list, appends to it, and stores that copy back, so any list held earlier
     * is not changed. A null value is skipped. Example: with [a] under "k", addToList("k", b)
     * stores a new [a, b].
     */
    @Override public final void addToList(String key, Object value) {
        List newList;
        if (value != null) {
            List list = getList(key);
            newList = list == null ? new ArrayList() : list;
            newList.add(value);
            putList(key, newList);
        }
    }

    /**
     * Matches by equals against the stored values, scanning the map rather than looking up a key.
     */
    @Override public final boolean contains(Object value) {
        return value != null && this.entriesByKey.containsValue(value);
    }

    /**
     * Clears the entries and the named lists.
     */
    @Override public final void clear() {
        this.entriesByKey.clear();
        this.listsByName.clear();
    }

    /**
     * Works on the copy from values(); a null matcher accepts everything, so filter(null) returns
     * every entry.
     */
    @Override public final List filter(Matcher matcher) {
        List result = new ArrayList();
        for (Object match: values()) {
            if (matcher == null || matcher.matches(match)) {
                result.add(match);
            }
        }
        return result;
    }

    @Override public final Object get(Object key) {
        return key != null ? this.entriesByKey.get(key) : null;
    }

    /**
     * Returns a copy, so callers who change it leave the stored list alone; an unknown name gives
     * null, not an empty list.
     */
    @Override public final List getList(String key) {
        List result = null;
        Collection list = (Collection) this.listsByName.get(key);
        if (list != null) {
            result = new ArrayList(list);
        }
        return result;
    }

    @Override public final Object lookup(Object query) {
        return get(mapKey(query));
    }

    private Object mapKey(Object key) {
        return this.keyMapper.transform(key);
    }

    /**
     * The value's own mapped key is its slot; a null value is ignored.
     */
    @Override public final void put(Object value) {
        if (value != null) {
            this.entriesByKey.put(mapKey(value), value);
        }
    }

    @Override public final void putAll(Collection values) {
        if (values != null) {
            for (Object value : values) {
                put(value);
            }
        }
    }

    /**
     * Stores the given collection itself, not a copy; a null key or list leaves the map unchanged.
     */
    @Override public final void putList(String key, Collection list) {
        if (!(key == null || list == null)) {
            this.listsByName.put(key, list);
        }
    }

    /**
     * The argument is mapped just as in put, so callers pass a value or query rather than a stored
     * key.
     */
    @Override public final void remove(Object key) {
        if (key != null) {
            this.entriesByKey.remove(mapKey(key));
        }
    }

    @Override public final void removeAll(Collection values) {
        if (values != null) {
            for (Object value : values) {
                remove(value);
            }
        }
    }

    /**
     * A new list, so callers can iterate it while entries change.
     */
    @Override public final List values() {
        return new ArrayList(this.entriesByKey.values());
    }
}
