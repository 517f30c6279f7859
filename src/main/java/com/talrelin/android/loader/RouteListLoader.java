/*
 * Fetches departures for the given grid cells through the shared request queue and attaches route
 * info to each one before returning them.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.model.CellGrid;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.util.ListUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class RouteListLoader implements Task {
    private final CellGrid grid;
    private final Collection cells;

    public RouteListLoader(CellGrid grid, Collection cells) {
        this.grid = grid;
        this.cells = cells;
    }

    public final List load() {
        final List result = new ArrayList();
        final AppComponent component = AppComponent.getInstance();
        // The result is always a new list that appendTo fills from the request's output.
        ListUtils.appendTo((List)component.clientSettings.requestQueue.get(
                component.clientSettings.getEndpoint().transit().stops.fetchInGroups(component.deviceId, grid, cells)), result);
        for (final Iterator iterator = result.iterator(); iterator.hasNext();) {
            final Departure2 departure = (Departure2)iterator.next();
            // One RouteLookupTask per departure, run in the calling thread, so the cost grows with
            // the number of departures.
            departure.parent = new RouteLookupTask(departure.zoneId, departure.routeId).loadRouteInfo();
        }
        return result;
    }

    @Override
    public final Object call() {
        return this.load();
    }
}
