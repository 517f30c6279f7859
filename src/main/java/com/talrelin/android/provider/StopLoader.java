/*
 * Tracks which grid cells a map view covers and loads the route groups for them. addBounds
 * replaces the pending cell set with the cells covering the new bounds. loadPending then delivers
 * groups already in the given cache and hands the rest to a FetchTask, which calls fetchStops in
 * the background and deliver on completion. The loading flag blocks a new round until FetchTask
 * calls finishLoading, so bounds added meanwhile wait for the next loadPending call.
 */
package com.talrelin.android.provider;

import com.google.android.gms.maps.model.LatLngBounds;
import com.talrelin.android.cache.Cache;
import com.talrelin.android.loader.Task;
import com.talrelin.android.model.CellGrid;
import com.talrelin.android.model.RouteGroup;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StopLoader {

  private final FetcherFactory fetcherFactory;
  private final CellGrid locationConfig;
  /**
   * Cell ids waiting to load; addBounds replaces them and loadPending empties them.
   */
  private final Set<String> pendingIds = new HashSet<String>();
  private boolean loading;
  private ResultCallback callback;

  public StopLoader() {
    this(Fetchers.TRANSIT_FACTORY);
  }

  public StopLoader(CellGrid locationConfig) {
    this(Fetchers.TRANSIT_FACTORY, locationConfig);
  }

  /**
   * The fine grid is the default when no grid is given.
   */
  private StopLoader(FetcherFactory fetcherFactory) {
    this(fetcherFactory, CellGrid.fine);
  }

  private StopLoader(FetcherFactory fetcherFactory, CellGrid locationConfig) {
    this.fetcherFactory = fetcherFactory;
    this.locationConfig = locationConfig;
  }

  private void clearPending() {
    pendingIds.clear();
  }

  protected List<RouteGroup> fetchStops(List<String> stopIds) {
    CellGrid grid = locationConfig;
    // The factory's task runs synchronously on the calling thread, and its result is cast to a
    // list of RouteGroup.
    Task task = fetcherFactory.createFetcher(grid, stopIds);
    return (List<RouteGroup>) task.call();
  }

  public void addBounds(LatLngBounds bounds) {
    Collection<String> cells = locationConfig.cellsCovering(bounds);
    // Earlier pending cells are dropped, so only the latest bounds get loaded.
    clearPending();
    for (String cell : cells) {
      pendingIds.add(cell);
    }
  }

  protected void deliver(RouteGroup stopGroup) {
    if (callback != null) {
      callback.onItemLoaded(stopGroup);
    }
  }

  // Delivers cached groups right away and fetches the remaining cells in the background.
  public void loadPending(Cache stops) {
    // A call made while a fetch is running returns without touching the pending set.
    if (!loading) {
      loading = true;
      List<String> cellsToLoad = new ArrayList<String>();
      synchronized (pendingIds) {
        for (String cellId : pendingIds) {
          RouteGroup group = (RouteGroup) stops.get(cellId);
          if (group != null) {
            deliver(group);
          } else {
            cellsToLoad.add(cellId);
          }
        }
        clearPending();
      }
      if (!ListUtils.isNullOrEmpty(cellsToLoad)) {
        String[] cells = new String[cellsToLoad.size()];
        cellsToLoad.toArray(cells);
        FetchTask newTask = new FetchTask(this);
        TaskExecutor.executeTask(newTask, cells);
      } else {
        // Every pending cell was served from the cache, or none was pending, so no task runs and
        // the flag is reset at once.
        loading = false;
      }
    } 
  }

  protected void finishLoading() {
    loading = false;
  }

  public void setCallback(ResultCallback callback) {
    this.callback = callback;
  }

  public boolean isLoading() {
    return loading;
  }

}
