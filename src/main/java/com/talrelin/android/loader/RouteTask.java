package com.talrelin.android.loader;

import app.maps.client.Coordinate;
import com.talrelin.android.AppComponent;
import com.talrelin.android.http.RequestCache;
import com.talrelin.android.c.service.transit.TransitService;
import com.talrelin.android.c.service.transit.requests.ServiceFlags;
import com.talrelin.android.model.Itinerary;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.model.Trip;
import com.talrelin.android.model.visitor.ConfigDefaulter;

import java.util.List;

/** Task to fetch the schedule for a stop. */
public final class RouteTask implements Task {
  private final String routeId;
  private final String zoneId;
  private final boolean hasCoordinates;
  private final double lat;
  private final double lng;

  private RouteTask(
      String zoneId,
      String routeId,
      double lat,
      double lng) {
    this.routeId = routeId;
    this.zoneId = zoneId;
    this.lat = lat;
    this.lng = lng;
    // Double.MIN_VALUE serves as the marker for a missing coordinate; if either value equals it,
    // the stop-based request is used.
    hasCoordinates = !(lat == Double.MIN_VALUE || lng == Double.MIN_VALUE);
  }

  /** Convenience constructor taking an optional coordinate. */
  public RouteTask(String zoneId,
      String routeId,
      Coordinate coord) {
    // A null coord selects the stop-only lookup.
    this(
        zoneId,
        routeId,
        (coord == null) ? Double.MIN_VALUE : coord.latitude,
        (coord == null) ? Double.MIN_VALUE : coord.longitude);
  }

  public final Itinerary loadRoute() {
    AppComponent component = AppComponent.getInstance();
    RequestCache cache = component.clientSettings.requestQueue;
    TransitService service = component.clientSettings.getEndpoint().transit();

    // Stop and route are loaded before the request, whether or not it returns anything.
    StopInfo stop = new ZoneByNameLoader(zoneId).load();
    Route route = new RouteLookupTask(zoneId, routeId).loadRouteInfo();
    // Both request variants go through the shared cache; a cache miss gives null.
    Itinerary result = (hasCoordinates)
        ? (Itinerary) cache.get(
              service.nextTrips.fetchNearby(
                  component.deviceId,
                  zoneId,
                  routeId,
                  lat,
                  lng,
                  ServiceFlags.currentFlags()))
        : (Itinerary) cache.get(
              service.nextTrips.fetch(
            component.deviceId,
            zoneId,
            routeId,
            ServiceFlags.currentFlags()));
    
    // With no result or no trips, nothing is enriched and the result is returned as is.
    if (result == null || result.trips == null) {
      return result;
    }

    for (final Trip trip : (List<Trip>) result.trips) {
      // Only trips with a shape id get a path lookup; each lookup makes its own requests.
      if (trip.shapeId != null) {
        trip.path = new StopLookupTask(zoneId, routeId, trip.shapeId)
                .loadStop();
      }
    }

    // The stop and route loaded above fill defaults on every trip.
    new ConfigDefaulter(stop, route).applyAll(result.trips);

    return result;
  }

  @Override
  public final Object call() {
    return loadRoute();
  }
}
