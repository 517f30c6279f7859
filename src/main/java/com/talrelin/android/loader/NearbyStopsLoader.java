/*
 * Fetches departures near a point within a radius, copies them into a fresh list, and fills in
 * each one's route info and zone before returning it. Each departure costs one RouteLookupTask
 * lookup in the calling thread. All departures share one zone list fetched through
 * CachedListLoader.loadList.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.function.ZoneMatcher;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.util.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NearbyStopsLoader implements Task {
    private final double latitude;
    private final double longitude;
    private final int radius;

    public NearbyStopsLoader(double lat, double lng, int rad) {
        latitude = lat;
        longitude = lng;
        radius = rad;
    }

    public NearbyStopsLoader(LatLng2 location, int rad) {
        this(location.getLat(), location.getLng(), rad);
    }

    public final List load() {
        final AppComponent component;
        final List results = new ArrayList();
        component = AppComponent.getInstance();
        // appendTo copies into results, so the loop below edits this new list.
        ListUtils.appendTo((List)component.clientSettings.requestQueue.get(component
                .clientSettings.getEndpoint().transit().stops.fetchNearby(component.deviceId, latitude, longitude, radius)), results);
        CachedListLoader.getInstance();
        final List zones = CachedListLoader.loadList();
        for (final Iterator iterator = results.iterator(); iterator.hasNext();) {
            final Departure2 departure = (Departure2)iterator.next();
            departure.parent = new RouteLookupTask(departure.zoneId, departure.routeId).loadRouteInfo();
            // The zone is the first entry that a ZoneMatcher for the departure's zoneId accepts.
            departure.zone = (StopInfo)ListUtils.firstMatching(zones, new ZoneMatcher(departure.zoneId));
        }
        return results;
    }

    @Override
    public final Object call() {
        return this.load();
    }
}
