/*
 * Makes the same zone-list request as CachedListLoader.loadList and keeps only the entries that a
 * CityMatcher for the given city accepts. Returns an empty list when the filter yields null.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.function.CityMatcher;
import com.talrelin.android.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public final class FilteredListLoader implements Task {
    /**
     * The city name handed to CityMatcher.
     */
    private final String region;

    public FilteredListLoader(String city) {
        region = city;
    }

    @Override
    public final Object call() {
        final AppComponent component = AppComponent.getInstance();
        final List result = ListUtils.filter((List)component.clientSettings.requestQueue.get(component
                .clientSettings.getEndpoint().transit().zones.fetch(component.deviceId)), new CityMatcher(region));
        return result != null ? result : new ArrayList();
    }
}
