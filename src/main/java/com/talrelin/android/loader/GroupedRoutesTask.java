/*
 * Loads cars for the given cells through RouteListTask and groups them into RouteGroup objects
 * keyed by grid.cellKey of each car's coordinates. A group is created the first time its key
 * appears. Only the cars list of each group is filled, and groups are returned in HashMap order.
 */
package com.talrelin.android.loader;

import com.talrelin.android.model.CellGrid;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.RouteGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Task to group the shape data of the given cells by cell key. */
public final class GroupedRoutesTask implements Task {
  private final CellGrid grid;
  private final Collection cells;

  public GroupedRoutesTask(CellGrid grid, Collection cells) {
    this.grid = grid;
    this.cells = cells;
  }


  private void groupInto(Map map, List list) {
    for (final Car car : (List<Car>) list) {
      String key = grid.cellKey(car.latitude, car.longitude);
      RouteGroup group = (RouteGroup) map.get(key);
      if (group == null) {
        group = new RouteGroup(key);
        map.put(key, group);
      }

      group.cars.add(car);
    }
  }


  @Override
  public final Object call() {
    Map answer = new HashMap();

    // A new RouteListTask is built on every call, so each call repeats the cache lookup.
    groupInto(answer, new RouteListTask(grid, cells).load());

    return new ArrayList(answer.values());
  }
}
