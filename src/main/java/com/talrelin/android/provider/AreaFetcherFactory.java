/*
 * FetcherFactory that builds a RouteGroupLoader for the given grid and cell ids; Fetchers exposes
 * it as AREA_FACTORY.
 */
package com.talrelin.android.provider;

import com.talrelin.android.loader.RouteGroupLoader;
import com.talrelin.android.loader.Task;
import com.talrelin.android.model.CellGrid;

import java.util.Collection;

final class AreaFetcherFactory implements FetcherFactory {

  @Override
  public Task createFetcher(CellGrid grid, Collection<String> cells) {
    return new RouteGroupLoader(grid, cells);
  }

}
