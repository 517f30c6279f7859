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
  private final String stopId;
  private final StyleLabelSetter pathReader;
  private final RouteMatcher routeLookup;

  /**
   * Uses the stop's sortName as the stop id.
   */
  public RouteLookupTask(StopInfo vehicle, String routeId) {
    this(vehicle.sortName, routeId);
  } 

  public RouteLookupTask(String stopId, String routeId) {
    this.stopId = stopId;
    pathReader = new StyleLabelSetter(stopId); 
    routeLookup = new RouteMatcher(routeId);
  }

  public final Route loadRouteInfo() {
    AppComponent component = AppComponent.getInstance();
    RequestCache cache = component.clientSettings.requestQueue;
    TransitService service = component.clientSettings.getEndpoint().transit();
    
    // The routes for the stop are taken from the shared cache and passed through the label setter.
    List stopPatterns = (List)
        pathReader.applyAll(
            (Collection) cache.get(service.routes.fetch(
                component.deviceId, stopId)));
 
    // A null list counts as empty, so the match below sees no routes.
    List options = (stopPatterns == null) ? new ArrayList() : stopPatterns;

    Route result = (Route) ListUtils.firstMatching(options, routeLookup);
    // An alert is loaded only when the route has none; it stays null when no city is found.
    if (result != null && result.alert == null) {
      List cities = new CityListLoader(stopId, result.routeId).loadCities();
      result.alert = (ServiceAlert) ListUtils.getOrNull(cities, 0);
    }
    return result;
  }

  @Override
  public final Object call() {
    return loadRouteInfo();
  }
}
