/*
 * Fetches the car-share cars for a grid and a set of cells from the shared request cache. The
 * cache key is the request built from the device id, the grid and the cells.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.model.CellGrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Task to fetch the shape data for a set of cells. */
public final class RouteListTask implements Task {
  private final CellGrid grid;
  private final Collection cells;

  public RouteListTask(CellGrid grid, Collection cells) {
    this.grid = grid;
    this.cells = cells;
  }

  public final List load() {
    AppComponent component = AppComponent.getInstance();
    UrlRequest cacheKey =
        component.clientSettings.getEndpoint().carShare().cars.fetch(
            component.deviceId, grid, cells);

    List answer = (List) component.clientSettings.requestQueue.get(cacheKey);
    // A cache miss gives a new empty list, so callers such as AggregatedRoutesTask and
    // GroupedRoutesTask can loop over the result without a null check.
    return (answer == null) ? new ArrayList() : answer;
  }

  @Override
  public final Object call() {
    return load();
  }
}
