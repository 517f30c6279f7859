/*
 * Loads departures near a location and merges those that share a routeId. The first departure of
 * each route stays in the list, and its departures list collects itself and each later departure
 * of that route. The later ones are removed from the list, and what remains is sorted with
 * ArrivalComparator.
 */
package com.talrelin.android.loader;

import android.location.Location;

import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.comparator.ArrivalComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Task to fetch nearby departures, merging those that share a route. */
public final class DedupedTripsTask implements Task {
  private final Task source;

  private DedupedTripsTask(double lat, double lng, int limit) {
    source = new NearbyStopsLoader(lat, lng, limit);
  }

  public DedupedTripsTask(Location location, int limit) {
    this(location.getLatitude(), location.getLongitude(), limit);
  }

  @Override
  public final Object call() {
    List departures = (List) source.call();
    Map map = new HashMap();
    for (int i = 0; i < departures.size(); i++) {
      Departure2 stop = (Departure2) departures.get(i);
      if (map.containsKey(stop.routeId)) {
        ((Departure2) map.get(stop.routeId)).departures.add(stop);
        // Decrementing i keeps the element that shifts into slot i from being skipped: with routes
        // A, A, B, the second A is removed at i=1 and B is then checked at i=1.
        departures.remove(i--);
      } else {
        map.put(stop.routeId, stop);
        stop.departures = new ArrayList();
        stop.departures.add(stop);
      }
    }
    return ArrivalComparator.sort(departures);
  }
}
