/*
 * Returns the first Path from StopTimesTask's list for the zone and route that ShapeMatcher
 * accepts for the stored trip id, found with ListUtils.firstMatching. call() delegates to
 * loadStop.
 */
package com.talrelin.android.loader;

import com.talrelin.android.model.Path;
import com.talrelin.android.function.ShapeMatcher;
import com.talrelin.android.util.ListUtils;

public final class StopLookupTask implements Task {
  private final String zoneId;
  private final String routeId;
  private final String tripId;

  /**
   * RouteTask passes a trip's shape id here as tripId.
   */
  public StopLookupTask(String zoneId, String routeId, String tripId) {
    this.zoneId = zoneId;
    this.routeId = routeId;
    this.tripId = tripId;
  }

  public final Path loadStop() {
    return (Path) ListUtils.firstMatching(
        new StopTimesTask(zoneId, routeId).loadStopTimes(),
        new ShapeMatcher(tripId));
  }

  @Override
  public final Object call() {
    return loadStop();
  }
}
