/*
 * Turns the shared zone list into a sorted set: each zone is mapped with Mapper and the results
 * are folded by SortedSetAccumulator, with all three objects held statically.
 */
package com.talrelin.android.loader;

import com.talrelin.android.collect.SortedSetAccumulator;
import com.talrelin.android.model.Mapper;
import com.talrelin.android.util.ListUtils;

import java.util.List;

public final class SingletonLoader implements Task {
    private static final Mapper mapper = Mapper.getInstance();
    private static final SortedSetAccumulator accumulator = SortedSetAccumulator.getInstance();
    private static final Task source;
    private static SingletonLoader instance;

    /**
     * Created on the first call and returned on every later one.
     */
    public static SingletonLoader getInstance() {
        if (instance == null) {
            instance = new SingletonLoader();
        }
        return instance;
    }

    @Override
    public final Object call() {
        return ListUtils.reduce(ListUtils.map((List)source.call(), mapper), accumulator);
    }

    static {
        source = CachedListLoader.getInstance();
    }
}
