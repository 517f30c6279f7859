/*
 * Collects bike stations, stops and cars under a name. Equality and hashing use only the name.
 */
package com.talrelin.android.model;

import java.util.ArrayList;
import java.util.List;

public final class RouteGroup {
    public String name;
    public List bikeStations;
    public List stops;
    public List cars;

    /**
     * Leaves all three lists null, unlike the named constructor, which starts them empty.
     */
    public RouteGroup() {
    }

    public RouteGroup(String name) {
        this.name = name;
        this.stops = new ArrayList();
        this.bikeStations = new ArrayList();
        this.cars = new ArrayList();
    }

    @Override
    public final boolean equals(Object o) {
        return o != null && hashCode() == o.hashCode();
    }

    @Override
    public final int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
