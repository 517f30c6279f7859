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
  private final RouteListLoader tripSource;
  private final StopListLoader stopSource;
  private final RouteListTask shapeSource;
  private final CellGrid repository;
  private final boolean useRoutes;
  private final boolean useStops;

  /**
   * Settings are read once here, so later setting changes do not affect this instance.
   */
  public AggregatedRoutesTask(CellGrid repository, Collection items) {
    this.repository = repository;
    AppComponent component = AppComponent.getInstance();
    useRoutes = component.featureFlags.bikesEnabled;
    useStops = component.featureFlags.car2goEnabled;
    tripSource = new RouteListLoader(repository, items);
    stopSource = new StopListLoader(repository, items);
    shapeSource = new RouteListTask(repository, items);
  }

  /**
   * Groups departures by the cell their location falls in.
   */
  private void addStops(Map answer, List stopTimes) {
    for (final Departure2 direction : (List<Departure2>) stopTimes) {
      String key = repository.cellKey(
          direction.location.getLat(),
          direction.location.getLng());
      RouteGroup group = (RouteGroup) answer.get(key);
      if (group == null) {
        group = new RouteGroup(key);
        answer.put(key, group);
      }

      group.stops.add(direction);
    }
  }

  /**
   * Groups bike stations by the cell their own coordinates fall in.
   */
  private void addRoutes(Map answer, List trips) {
    for (final BikeStation trip : (List<BikeStation>) trips) {
      String key = repository.cellKey(trip.latitude, trip.longitude);
      RouteGroup group = (RouteGroup) answer.get(key);
      if (group == null) {
        group = new RouteGroup(key);
        answer.put(key, group);
      }

      group.trips.add(trip);
    }
  }

  /**
   * Groups cars by the cell their own coordinates fall in.
   */
  private void addShapes(Map answer, List shapes) {
    for (final Car car : (List<Car>) shapes) {
      String path = repository.cellKey(car.latitude, car.longitude);
      RouteGroup group = (RouteGroup) answer.get(path);
      if (group == null) {
        group = new RouteGroup(path);
        answer.put(path, group);
      }

      group.shapes.add(car);
    }
  }

  @Override
  public final Object call() {
    // All three loaders fill the same map, so items from every source that fall in one cell share
    // a single group.
    Map answer = new HashMap();

    // This load always runs; the two below depend on the settings read in the constructor.
    addStops(answer, tripSource.load());
    if (useRoutes) {
      addRoutes(answer, stopSource.load());
    }

    if (useStops) {
      addShapes(answer, shapeSource.load());
    }

    // An empty result is an empty list, never null.
    return new ArrayList(answer.values());
  }
}
