/*
 * FetcherFactory that builds a StopGroupLoader for the given grid and cells; Fetchers exposes it
 * as ROUTE_FACTORY.
 */
package com.talrelin.android.provider;

import com.talrelin.android.loader.StopGroupLoader;
import com.talrelin.android.loader.Task;
import com.talrelin.android.model.CellGrid;

import java.util.Collection;

final class PlaceFetcherFactory implements FetcherFactory {

  @Override
  public Task createFetcher(CellGrid grid, Collection<String> cells) {
    return new StopGroupLoader(grid, cells);
  }

}
