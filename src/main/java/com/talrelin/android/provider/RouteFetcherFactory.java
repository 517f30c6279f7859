/*
 * FetcherFactory that builds an AggregatedRoutesTask for the grid and cells; it backs
 * TRANSIT_FACTORY, StopLoader's default.
 */
package com.talrelin.android.provider;

import com.talrelin.android.loader.AggregatedRoutesTask;
import com.talrelin.android.loader.Task;
import com.talrelin.android.model.CellGrid;

import java.util.Collection;

final class RouteFetcherFactory implements FetcherFactory {

  @Override
  public Task createFetcher(CellGrid grid, Collection<String> cells) {
    return new AggregatedRoutesTask(grid, cells);
  }

}
