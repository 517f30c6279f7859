/*
 * Groups a stop's name with its arrivals, stop times, route, bike station and car.
 */
package com.talrelin.android.model;

import java.util.List;

public final class Departure {

    public List arrivals;
    public String stopName;
    public List<Departure2> stopTimes;
    public Route route;
    public BikeStation bikeStation;
    public Car car;

}
