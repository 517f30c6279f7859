/*
 * FetcherFactory that builds a GroupedRoutesTask for the grid and cells; Fetchers exposes it as
 * STOP_FACTORY.
 */
package com.talrelin.android.provider;

import com.talrelin.android.loader.GroupedRoutesTask;
import com.talrelin.android.loader.Task;
import com.talrelin.android.model.CellGrid;

import java.util.Collection;

final class StopFetcherFactory implements FetcherFactory {

  @Override
  public Task createFetcher(CellGrid grid, Collection<String> cells) {
    return new GroupedRoutesTask(grid, cells);
  }

}
