/*
 * Groups bike stations for the grid cells, loaded through StopListLoader, into RouteGroup objects
 * keyed by grid.cellKey of each station's latitude and longitude, filling each group's
 * bikeStations list. The returned order follows the HashMap and is unspecified.
 */
package com.talrelin.android.loader;

import com.talrelin.android.model.BikeStation;
import com.talrelin.android.model.CellGrid;
import com.talrelin.android.model.RouteGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class StopGroupLoader implements Task {
    private final CellGrid grid;
    private final Collection cells;

    public StopGroupLoader(CellGrid grid, Collection cells) {
        this.grid = grid;
        this.cells = cells;
    }

    /**
     * A key seen for the first time gets a new group; later stations in the same cell join it in
     * input order.
     */
    private void groupByStop(Map groupMap, List stops) {
        for (final Iterator iterator = stops.iterator(); iterator.hasNext();) {
            final BikeStation stop = (BikeStation)iterator.next();
            final String key = grid.cellKey(stop.latitude, stop.longitude);
            final RouteGroup group;
            if (groupMap.containsKey(key)) {
                group = (RouteGroup)groupMap.get(key);
            }
            else {
                group = new RouteGroup(key);
                groupMap.put(key, group);
            }
            group.bikeStations.add(stop);
        }
    }

    @Override
    public final Object call() {
        final Map routes = new HashMap();
        groupByStop(routes, new StopListLoader(grid, cells).load());
        return new ArrayList(routes.values());
    }
}
