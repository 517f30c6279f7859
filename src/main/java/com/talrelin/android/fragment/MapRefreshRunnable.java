package com.talrelin.android.fragment;

import android.content.Context;

import com.talrelin.android.cache.TilesCacheHolder;

/**
 * A {@link BrowseMapFragment} refresh runnable
 * that hands the tiles cache to the tile provider.
 */

final class MapRefreshRunnable implements Runnable {

    /**
     * Container reference
     */
    final BrowseMapFragment fragment;

    /**
     * Constructor
     */
    MapRefreshRunnable(BrowseMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets the tiles cache and refreshes the map
     */
    @Override
    public final void run() {

        // Hand the tiles cache to the tile provider as needed
        Context context = fragment.getHostContext();
        // Without a context or tile provider the cache step is skipped, but the map is still
        // revealed.
        if ((context != null) && (fragment.tileProvider != null)) {
            fragment.tileProvider.loadPending(TilesCacheHolder.getCache(context));
        }

        fragment.revealMap();
    }
}
