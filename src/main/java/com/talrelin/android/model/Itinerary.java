package com.talrelin.android.model;

import java.util.List;
import java.util.Map;

/**
 * A route together with its stops, alerts and timetable map.
 */
public final class Itinerary {

    public Route route;
    public List stops;
    public List alerts;
    public Map timetable;

}
