/*
 * Loads one trip for a zone and trip id and fills in its route, path and stops before returning
 * it. A fetched trip is kept in a field, so later calls return it without a new request. A null
 * fetch is not kept, so the next call tries again.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Trip;
import com.talrelin.android.util.ListUtils;

import java.util.Iterator;

public final class StopDetailLoader implements Task {
    private final String zoneId;
    private final String tripId;
    /**
     * Holds the first non-null trip fetched.
     */
    private Trip trip;

    public StopDetailLoader(String zoneId, String tripId) {
        this.zoneId = zoneId;
        this.tripId = tripId;
    }

    @Override
    public final Object call() {
        String routeId;
        Departure2 firstStop;
        if (trip == null) {
            final AppComponent component = AppComponent.getInstance();
            trip = (Trip) component.clientSettings.requestQueue.get(component
                    .clientSettings.getEndpoint().transit().trip.fetch(component.deviceId, zoneId, tripId));
            if (trip != null) {
                routeId = trip.routeId;
                if (routeId == null) {
                    // With no route id, the route id of the first stop is used instead.
                    if ((firstStop = (Departure2)ListUtils.getOrNull(trip.stops, 0)) != null) {
                        routeId = firstStop.routeId;
                    }
                }
                // The chosen route id is written back to the trip, so the fallback becomes its
                // routeId.
                if (routeId != null) {
                    trip.routeId = routeId;
                    trip.route = new RouteLookupTask(zoneId, routeId).loadRouteInfo();
                }
                if (routeId != null && trip.shapeId != null) {
                    // A path needs both a route id and a shape id.
                    trip.path = new StopLookupTask(zoneId, routeId, trip.shapeId).loadStop();
                }
                // Every stop gets the zone id and the trip's route. The first stop is then marked
                // first and the last marked last, so a one-stop trip has both flags on the same
                // stop.
                if (trip.stops != null && !trip.stops.isEmpty()) {
                    for (final Iterator iterator = trip.stops.iterator(); iterator.hasNext();) {
                        final Departure2 stop = (Departure2)iterator.next();
                        stop.zoneId = zoneId;
                        stop.parent = trip.route;
                    }
                    ((Departure2)ListUtils.getOrNull(trip.stops, 0)).isFirst = true;
                    ((Departure2)ListUtils.lastOf(trip.stops)).isLast = true;
                }
            }
        }
        return trip;
    }
}
