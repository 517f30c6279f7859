/*
 * Shared FetcherFactory instances; StopLoader's public constructors use TRANSIT_FACTORY, which
 * builds AggregatedRoutesTask.
 */
package com.talrelin.android.provider;

public final class Fetchers {

  public static FetcherFactory AREA_FACTORY = new AreaFetcherFactory();
  public static FetcherFactory ROUTE_FACTORY = new PlaceFetcherFactory();
  public static FetcherFactory STOP_FACTORY = new StopFetcherFactory();
  public static FetcherFactory TRANSIT_FACTORY = new RouteFetcherFactory();

}
