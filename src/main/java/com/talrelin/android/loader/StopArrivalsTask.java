package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.http.RequestCache;
import com.talrelin.android.c.service.transit.TransitService;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.ServiceAlert;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.model.visitor.StyleLabelSetter;
import com.talrelin.android.util.ListUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Task to fetch the routes of a single stop, with their alerts. */ 
public final class StopArrivalsTask implements Task {
  private final String zoneId;

  /**
   * A null zone gives a null zone id, which is passed on to the requests unchanged.
   */
  public StopArrivalsTask(StopInfo zone) {
    this((zone == null) ? null : zone.key);
  }

  private StopArrivalsTask(String zoneId) {
    this.zoneId = zoneId;
  }

  public final List collectArrivals() {
    AppComponent component = AppComponent.getInstance();
    RequestCache cache = component.clientSettings.requestQueue;
    TransitService service = component.clientSettings.getEndpoint().transit();
    
    // Loads the zone's routes from the shared cache and runs them through the label setter.
    List result = (List) new StyleLabelSetter(zoneId).applyAll(
        (Collection) cache.get(service.routes.fetch(
            component.deviceId, zoneId)));

    // A null result becomes an empty list, so callers never get null.
    if (result == null) {
      result = new ArrayList();
    }

    for (final Route info : (List<Route>) result) {
      // Routes that already carry an alert keep it; the others take the first alert, or null
      // if there is none.
      if (info.alert == null) {
        List alerts = new CityListLoader(zoneId, info.routeId).loadAlerts();
        info.alert = (ServiceAlert) ListUtils.getOrNull(alerts, 0);
      }
    }
    // The list is sorted in place before it is returned.
    ListUtils.sortNatural(result);
    return result;
  }

  @Override
  public final Object call() {
    return collectArrivals();
  }
}
