/*
 * Maps each zone loaded near the coordinates through the shared Mapper and reduces the mapped
 * values with a SortedSetAccumulator.
 */
package com.talrelin.android.loader;

import com.talrelin.android.collect.SortedSetAccumulator;
import com.talrelin.android.model.Mapper;
import com.talrelin.android.util.ListUtils;

import java.util.List;

/** Task to find the names of the closest places. */
public final class NearestPlacesTask implements Task {
  private final Task source;
  /**
   * The mapper and accumulator are static, so every instance of this task uses the same two
   * objects.
   */
  private static final Mapper mapper = Mapper.getInstance();
  private static final SortedSetAccumulator accumulator =
      new SortedSetAccumulator();

  public NearestPlacesTask(double lat, double lng) {
    source = new MostCommonNearbyLoader(lat, lng);
  }

  @Override
  public final Object call() {
    return ListUtils.reduce(
        ListUtils.map((List) source.call(), mapper),
        accumulator);
  }
}
