/*
 * Loads the zones near a location, collects each zone's routes with StopArrivalsTask, and returns
 * them all in one list sorted in natural order. call() delegates to collectNearby.
 */
package com.talrelin.android.loader;

import android.location.Location;

import com.talrelin.android.model.StopInfo;
import com.talrelin.android.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/** Task to fetch transit data near the given location. */
public final class NearbyStopsTask implements Task {
  private final Task source;

  private NearbyStopsTask(double lat, double lng) {
    source = new MostCommonNearbyLoader(lat, lng);
  }

  public NearbyStopsTask(Location location) {
    this(location.getLatitude(), location.getLongitude());
  }

  public final List collectNearby() {
    List result = new ArrayList();
    List zones = (List) source.call();
    for (final StopInfo zone : (List<StopInfo>) zones) {
      // Each zone makes its own route and alert requests, so the work grows with the number of
      // nearby zones. Routes from different zones are appended, not merged.
      ListUtils.appendTo(new StopArrivalsTask(zone).collectArrivals(), result);
    }
    ListUtils.sortNatural(result);
    return result;
  }

  @Override
  public final Object call() {
    return collectNearby();
  }
}
