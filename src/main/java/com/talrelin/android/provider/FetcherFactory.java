/*
 * Creates a callable task that loads data for the given cells of a grid.
 */
package com.talrelin.android.provider;

import com.talrelin.android.loader.Task;
import com.talrelin.android.model.CellGrid;

import java.util.Collection;

public interface FetcherFactory {

  Task createFetcher(CellGrid grid, Collection<String> cells);

}
