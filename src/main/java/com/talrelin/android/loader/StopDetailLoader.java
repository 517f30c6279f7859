package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Trip;
import com.talrelin.android.util.ListUtils;

import java.util.Iterator;

/**
 * Loads a trip once and fills in route, path and per-stop fields; later calls return the same
 * trip.
 */
public final class StopDetailLoader implements Task {
    private final String tripId;
    private final String routeId;
    private Trip trip;

    public StopDetailLoader(String trip, String state) {
        tripId = trip;
        routeId = state;
    }

    @Override
    public final Object call() {
        String cityId;
        Departure2 destination;
        // A failed fetch leaves trip null, so the next call retries.
        if (trip == null) {
            final AppComponent component = AppComponent.getInstance();
            trip = (Trip) component.clientSettings.requestQueue.get(component
                    .clientSettings.getEndpoint().transit().trip.fetch(component.deviceId, tripId, routeId));
            if (trip != null) {
                cityId = trip.routeId;
                if (cityId == null) {
                    // With no route id, the route id of the first stop is used instead.
                    if ((destination = (Departure2)ListUtils.getOrNull(trip.stops, 0)) != null) {
                        cityId = destination.routeId;
                    }
                }
                if (cityId != null) {
                    trip.routeId = cityId;
                    trip.route = new RouteLookupTask(tripId, cityId).loadRouteInfo();
                }
                if (cityId != null && trip.shapeId != null) {
                    // A path needs both a route id and a shape id.
                    trip.path = new StopLookupTask(tripId, cityId, trip.shapeId).loadStop();
                }
                if (trip.stops != null && !trip.stops.isEmpty()) {
                    for (final Iterator iterator = trip.stops.iterator(); iterator.hasNext();) {
                        final Departure2 stop = (Departure2)iterator.next();
                        stop.zoneId = tripId;
                        stop.parent = trip.route;
                    }
                    ((Departure2)ListUtils.getOrNull(trip.stops, 0)).isCancelled = true;
                    ((Departure2)ListUtils.lastOf(trip.stops)).isAccessible = true;
                }
            }
        }
        return trip;
    }
}
