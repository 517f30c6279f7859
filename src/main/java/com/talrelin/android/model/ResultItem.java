/*
 * Holds one list entry's car, station, stop, alert, route, trip and arrival data, plus its
 * selected and expanded flags.
 */
package com.talrelin.android.model;

public final class ResultItem {

    public Car car;
    public BikeStation bikeStation;
    public Departure2 stop;
    public StopInfo stopInfo;
    public ServiceAlert alert;
    public Route route;
    public Trip trip;
    public ArrivalText arrival;
    public boolean selected;
    public boolean expanded;

}
