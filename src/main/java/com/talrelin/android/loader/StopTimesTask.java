/*
 * Fetches the route shapes for a zone and route from the shared request cache and attaches route
 * info to each path. A cache miss gives a new empty list.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.model.Path;

import java.util.ArrayList;
import java.util.List;

public final class StopTimesTask implements Task {
  private final String zoneId;
  private final String routeId;

  public StopTimesTask(String zoneId, String routeId) {
    this.zoneId = zoneId;
    this.routeId = routeId;
  }

  public final List loadStopTimes() {
    AppComponent component = AppComponent.getInstance();

    List stopTimes = (List) component.clientSettings.requestQueue.get(
        component.clientSettings.getEndpoint().transit().routeShapes.fetch(
            component.deviceId, zoneId, routeId));

    List stopPatterns = (stopTimes == null) ? new ArrayList() : stopTimes;
    for (final Path entry : (List<Path>) stopPatterns) {
      // A new RouteLookupTask runs for each path, so a route with three paths makes three separate
      // route lookups. Each lookup may also load alerts, and each path gets its own Route result.
      entry.route = new RouteLookupTask(zoneId, routeId).loadRouteInfo();
    }
    return stopPatterns;
  }

  @Override
  public final Object call() {
    return loadStopTimes();
  }
}
