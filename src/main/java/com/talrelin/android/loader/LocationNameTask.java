/*
 * Returns element 0, taken with ListUtils.getOrNull, of the list that NearestPlacesTask produces
 * for the location's latitude and longitude.
 */
package com.talrelin.android.loader;

import android.location.Location;

import com.talrelin.android.util.ListUtils;

import java.util.List;

/** Task to find the name of the closest place. */
public final class LocationNameTask implements Task {
  private final Task source;

  private LocationNameTask(double lat, double lng) {
    source = new NearestPlacesTask(lat, lng);
  }

  public LocationNameTask(Location location) {
    this(location.getLatitude(), location.getLongitude());
  }

  @Override
  public final Object call() {
    return ListUtils.getOrNull((List) source.call(), 0);
  }
}
