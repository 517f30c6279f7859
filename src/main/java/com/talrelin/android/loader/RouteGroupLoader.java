/*
 * Loads departures for the cells through RouteListLoader, so each already has its route info, then
 * buckets them in a HashMap keyed by grid.cellKey. The returned list's order follows the map and
 * is unspecified.
 */
package com.talrelin.android.loader;

import com.talrelin.android.model.CellGrid;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.RouteGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Groups the departures for a grid into one RouteGroup per grid cell, keyed by the coordinates of
 * each departure's location.
 */
public final class RouteGroupLoader implements Task {
    private final CellGrid grid;
    private final Collection cells;

    public RouteGroupLoader(CellGrid grid, Collection cells) {
        this.grid = grid;
        this.cells = cells;
    }

    /**
     * Creates a group the first time a key appears and appends to it after that. Departures whose
     * locations give the same key, such as two stops in one cell, land in the same group's stops
     * list in input order.
     */
    private void groupByRoute(Map groupMap, List stops) {
        for (final Iterator iterator = stops.iterator(); iterator.hasNext();) {
            final Departure2 stop = (Departure2)iterator.next();
            final String key = grid.cellKey(stop.location.getLat(), stop.location.getLng());
            final RouteGroup group;
            if (groupMap.containsKey(key)) {
                group = (RouteGroup)groupMap.get(key);
            }
            else {
                group = new RouteGroup(key);
                groupMap.put(key, group);
            }
            group.stops.add(stop);
        }
    }

    @Override
    public final Object call() {
        final Map routes = new HashMap();
        groupByRoute(routes, new RouteListLoader(grid, cells).load());
        return new ArrayList(routes.values());
    }
}
