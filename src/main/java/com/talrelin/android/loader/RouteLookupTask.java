package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.http.RequestCache;
import com.talrelin.android.c.service.transit.TransitService;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.ServiceAlert;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.model.visitor.StyleLabelSetter;
import com.talrelin.android.function.RouteMatcher;
import com.talrelin.android.util.ListUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Task to find a single route at a stop. */
public final class RouteLookupTask implements Task {
  private final String zoneId;
  private final StyleLabelSetter labelSetter;
  private final RouteMatcher routeMatcher;

  /**
   * Uses the zone's key as the zone id.
   */
  public RouteLookupTask(StopInfo zone, String routeId) {
    this(zone.key, routeId);
  } 

  public RouteLookupTask(String zoneId, String routeId) {
    this.zoneId = zoneId;
    labelSetter = new StyleLabelSetter(zoneId); 
    routeMatcher = new RouteMatcher(routeId);
  }

  public final Route loadRouteInfo() {
    AppComponent component = AppComponent.getInstance();
    RequestCache cache = component.clientSettings.requestQueue;
    TransitService service = component.clientSettings.getEndpoint().transit();
    
    // The routes for the zone are taken from the shared cache and passed through the label setter.
    List routes = (List)
        labelSetter.applyAll(
            (Collection) cache.get(service.routes.fetch(
                component.deviceId, zoneId)));
 
    // A null list counts as empty, so the match below sees no routes.
    List options = (routes == null) ? new ArrayList() : routes;

    Route result = (Route) ListUtils.firstMatching(options, routeMatcher);
    // An alert is loaded only when the route has none; it stays null when no alert is found.
    if (result != null && result.alert == null) {
      List alerts = new CityListLoader(zoneId, result.routeId).loadAlerts();
      result.alert = (ServiceAlert) ListUtils.getOrNull(alerts, 0);
    }
    return result;
  }

  @Override
  public final Object call() {
    return loadRouteInfo();
  }
}
