package com.talrelin.android.loader;

import com.talrelin.android.function.Matcher;
import com.talrelin.android.function.RouteFilter;
import com.talrelin.android.util.ListUtils;

import java.util.List;

/**
 * Loads the named list for a city and keeps only the entries RouteFilter accepts.
 */
public final class CityListLoader implements Task {
    private final Matcher filter;
    private final Task source;

    public CityListLoader(String city, String label) {
        filter = new RouteFilter(city, label);
        source = new NamedListLoader(city);
    }

    public final List loadCities() {
        // The source can return null, which ListUtils.filter receives as is.
        return ListUtils.filter((List) source.call(), filter);
    }

    @Override
    public final Object call() {
        return this.loadCities();
    }
}
