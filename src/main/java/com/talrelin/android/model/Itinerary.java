package com.talrelin.android.model;

import java.util.List;
import java.util.Map;

/**
 * A route together with its trips, alerts and timetable map.
 */
public final class Itinerary {

    public Route route;
    public List alerts;
    public List trips;
    public Map timetable;

}
