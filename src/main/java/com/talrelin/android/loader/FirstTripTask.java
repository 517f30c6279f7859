/*
 * Fetches a trip's departures from the shared request cache, then finds a zone and route for the
 * first departure and copies them to the others. findTrip returns null when the cache has nothing.
 * call() only delegates to findTrip.
 */
package com.talrelin.android.loader;

import app.maps.client.TransitDetails;
import com.talrelin.android.AppComponent;
import com.talrelin.android.http.RequestCache;
import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.c.service.transit.TransitService;
import com.talrelin.android.c.service.transit.requests.ServiceFlags;
import com.talrelin.android.model.Departure;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.util.ListUtils;

import java.util.List;

/** Task to fetch departures and fill in the stop and route of the first one. */
public final class FirstTripTask implements Task {
  private final boolean fullRoute;
  private final TransitDetails stop;

  public FirstTripTask(TransitDetails stop, boolean fullRoute) {
    this.stop = stop;
    this.fullRoute = fullRoute;
  }

  public final Departure findTrip() {
    AppComponent component = AppComponent.getInstance();
    RequestCache cache = component.clientSettings.requestQueue;
    TransitService service = component.clientSettings.getEndpoint().transit();
    UrlRequest stopUrl = service.nextTrips.fetchByTrip(
        component.deviceId, stop, fullRoute, ServiceFlags.currentFlags());

    Departure itinerary = (Departure) cache.get(stopUrl);
    if (itinerary == null) {
      return null;
    }

    Departure2 firstStop = (Departure2)
        ListUtils.getOrNull(itinerary.stopTimes, 0);
    // When there is no first stop time, the itinerary is returned without any zone or route
    // lookups.
    if (firstStop == null) {
      return itinerary;
    }

    // Nearby stops are tried in loaded order; the first one with a matching route supplies the
    // zone, zone id and parent.
    List zones = new MostCommonNearbyLoader(firstStop.location).load();
    for (final StopInfo zone : (List<StopInfo>) zones) {
      Route info = new RouteLookupTask(zone, firstStop.routeId).loadRouteInfo();
      if (info != null) {
        firstStop.zone = zone;
        firstStop.zoneId = zone.key;
        firstStop.parent = info;
        // Stopping at the first match keeps later zones from overwriting the chosen one; each zone
        // tried costs a route lookup, and that lookup may also load alerts.
        break;
      }
    }

    // If no nearby zone has the route, firstStop keeps the zone, zoneId and parent it already had,
    // and those values are still copied to every other departure.
    if (itinerary.stopTimes != null) {
      for (final Departure2 alt : (List<Departure2>) itinerary.stopTimes) {
        if (alt == firstStop) continue;
        alt.zone = firstStop.zone;
        alt.zoneId = firstStop.zoneId;
        alt.parent = firstStop.parent;
      }
    }
    return itinerary;
  }

  @Override
  public final Object call() {
    return findTrip();
  }
}
