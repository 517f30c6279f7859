/*
 * Finds the first zone in the shared zone list that a ZoneMatcher for the given name accepts. Each
 * load refetches the list through CachedListLoader.loadList.
 */
package com.talrelin.android.loader;

import com.talrelin.android.function.ZoneMatcher;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.util.ListUtils;

public final class ZoneByNameLoader implements Task {
    private static final CachedListLoader cache = new CachedListLoader();
    private final ZoneMatcher matcher;

    public ZoneByNameLoader(String name) {
        matcher = new ZoneMatcher(name);
    }

    public final StopInfo load() {
        return (StopInfo)ListUtils.firstMatching(
                CachedListLoader.loadList(), matcher);
    }

    @Override
    public final Object call() {
        return this.load();
    }
}
