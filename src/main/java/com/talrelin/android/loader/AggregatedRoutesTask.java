/*
 * Builds one RouteGroup per grid cell from up to three loaders made for the same grid and cells:
 * departures always, bike stations and cars only when their feature flag is set. The flags are
 * read once in the constructor, so a later change to them does not affect an existing task. call()
 * runs the loaders in order, and each add method files its items into one shared map keyed by
 * grid.cellKey of the item's coordinates.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.model.BikeStation;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.CellGrid;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.RouteGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Task to group the stops, trips and shapes of the given cells by cell key. */
public final class AggregatedRoutesTask implements Task {
  private final RouteListLoader departureSource;
  private final StopListLoader stationSource;
  private final RouteListTask carSource;
  private final CellGrid grid;
  private final boolean useBikes;
  private final boolean useCars;

  public AggregatedRoutesTask(CellGrid grid, Collection cells) {
    this.grid = grid;
    AppComponent component = AppComponent.getInstance();
    useBikes = component.featureFlags.bikesEnabled;
    useCars = component.featureFlags.car2goEnabled;
    departureSource = new RouteListLoader(grid, cells);
    stationSource = new StopListLoader(grid, cells);
    carSource = new RouteListTask(grid, cells);
  }

  /**
   * Groups departures by the cell their location falls in.
   */
  private void addStops(Map answer, List departures) {
    for (final Departure2 departure : (List<Departure2>) departures) {
      String key = grid.cellKey(
          departure.location.getLat(),
          departure.location.getLng());
      // The first item with a key creates an empty group; later items with that key, from any of
      // the three loaders, go into the same group. So a cell with two departures and one car gives
      // one group holding all three.
      RouteGroup group = (RouteGroup) answer.get(key);
      if (group == null) {
        group = new RouteGroup(key);
        answer.put(key, group);
      }

      group.stops.add(departure);
    }
  }

  private void addStations(Map answer, List stations) {
    for (final BikeStation station : (List<BikeStation>) stations) {
      String key = grid.cellKey(station.latitude, station.longitude);
      RouteGroup group = (RouteGroup) answer.get(key);
      if (group == null) {
        group = new RouteGroup(key);
        answer.put(key, group);
      }

      group.bikeStations.add(station);
    }
  }

  private void addCars(Map answer, List cars) {
    for (final Car car : (List<Car>) cars) {
      String key = grid.cellKey(car.latitude, car.longitude);
      RouteGroup group = (RouteGroup) answer.get(key);
      if (group == null) {
        group = new RouteGroup(key);
        answer.put(key, group);
      }

      group.cars.add(car);
    }
  }

  @Override
  public final Object call() {
    Map answer = new HashMap();

    // Stations and cars are added to groups that departures may already have created, so the order
    // of these calls does not change the result.
    addStops(answer, departureSource.load());
    if (useBikes) {
      addStations(answer, stationSource.load());
    }

    if (useCars) {
      addCars(answer, carSource.load());
    }

    // Groups come back in HashMap order, not sorted by key; with no items the list is empty.
    return new ArrayList(answer.values());
  }
}
