/*
 * Wraps a NamedListLoader for the zone and passes its entries, already stamped with the zone,
 * through a RouteFilter built from the same zone and the route id.
 */
package com.talrelin.android.loader;

import com.talrelin.android.function.Matcher;
import com.talrelin.android.function.RouteFilter;
import com.talrelin.android.util.ListUtils;

import java.util.List;

/**
 * Loads the alerts for a zone and keeps only the entries RouteFilter accepts.
 */
public final class CityListLoader implements Task {
    private final Matcher filter;
    private final Task source;

    public CityListLoader(String zone, String routeId) {
        filter = new RouteFilter(zone, routeId);
        source = new NamedListLoader(zone);
    }

    /**
     * The request runs in the calling thread on every call.
     */
    public final List loadAlerts() {
        return ListUtils.filter((List) source.call(), filter);
    }

    @Override
    public final Object call() {
        return this.loadAlerts();
    }
}
