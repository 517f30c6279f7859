package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.http.RequestCache;
import com.talrelin.android.c.service.transit.TransitService;
import com.talrelin.android.model.Departure;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.ServiceAlert;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.model.visitor.DefaultsFiller;

import java.util.List;

/** Task to fetch the schedule for a stop. */
public final class DetailTask implements Task {
  private final String zoneId;
  private final String routeId;
  private final String stopId;
  private final String direction;
  /**
   * At most five departures are requested.
   */
  private final int limit = 5;

  public DetailTask(String zoneId, String routeId, String stopId, String direction) {
    this.zoneId = zoneId;
    this.routeId = routeId;
    this.stopId = stopId;
    this.direction = direction;
  }

  @Override
  public final Object call() {
    AppComponent component = AppComponent.getInstance();
    RequestCache cache = component.clientSettings.requestQueue;
    TransitService service = component.clientSettings.getEndpoint().transit();

    // zoneId is used as the name for the zone lookup and as the first argument of the route
    // lookup.
    StopInfo stop = new ZoneByNameLoader(zoneId).load();
    Route route = new RouteLookupTask(zoneId, routeId).loadRouteInfo();
    List alerts = new CityListLoader(zoneId, routeId).loadAlerts();

    Departure result = (Departure)
        cache.get(service.nextTrips.fetchTimed(
            component.deviceId, zoneId, routeId, stopId, direction, limit));

    // Defaults are applied only when departures exist.
    if (result != null && result.stopTimes != null) {
      new DefaultsFiller(stop, route).applyAll(result.stopTimes);
      // Only the first alert is used, and the same alert object is shared by every departure.
      if (alerts != null && !alerts.isEmpty()) {
        ServiceAlert alert = (ServiceAlert) alerts.get(0);
        for (final Departure2 departure : (List<Departure2>) result.stopTimes) {
          departure.alert = alert;
        }
      }
    }
    
    return result;
  }
}
