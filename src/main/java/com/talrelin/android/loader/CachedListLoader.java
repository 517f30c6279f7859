/*
 * Fetches the zone list for this device through the shared request queue and returns an empty list
 * instead of null. The static loadList is what other loaders call directly.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;

import java.util.ArrayList;
import java.util.List;

public final class CachedListLoader implements Task {
    /**
     * Shared instance handed out by getInstance.
     */
    private static final CachedListLoader instance = new CachedListLoader();

    public static CachedListLoader getInstance() {
        return instance;
    }

    public static List loadList() {
        final AppComponent component = AppComponent.getInstance();
        final List results = (List)component.clientSettings.requestQueue.get(component
                .clientSettings.getEndpoint().transit().zones.fetch(component.deviceId));
        return results != null ? results : new ArrayList();
    }

    @Override
    public final Object call() {
        return loadList();
    }
}
