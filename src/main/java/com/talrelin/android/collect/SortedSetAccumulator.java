/*
 * Collects items into a TreeSet that is created on the first call, when state is null, and
 * returned on each call so it can be passed back in. Items must be mutually comparable, and items
 * that compare equal are kept only once.
 */
package com.talrelin.android.collect;

import java.util.Collection;
import java.util.TreeSet;

public final class SortedSetAccumulator implements Accumulator {
    private final static SortedSetAccumulator instance = new SortedSetAccumulator();

    public static SortedSetAccumulator getInstance() {
        return instance;
    }
    @Override
    public final Object accumulate(Object state, Object data) {
        Collection collection = (Collection) state;
        if (state == null) {
            collection = new TreeSet();
        }
        collection.add(data);
        return collection;
    }
}
