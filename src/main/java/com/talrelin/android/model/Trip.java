package com.talrelin.android.model;

import java.util.List;

public final class Trip implements Comparable {

    public String tripId;
    public String sortKey;
    public String name;
    public String zoneId;
    public String direction;
    public String routeId;
    public String shapeId;
    public Route route;
    public List stops;
    public Path path;

    /**
     * Orders by name. A null argument gives -1, a named trip sorts before an unnamed one, and two
     * unnamed trips compare 0.
     */
    @Override
    public final int compareTo(Object o) {
        int i = -1;

        Trip trip = (Trip) o;
        if (trip != null) {
            if (trip.name != null) {
                i = name == null ? 1 : name.compareTo(trip.name);
            } else if (name == null) {
                i = 0;
            }
        }
        return i;
    }

    @Override
    public final boolean equals(Object o) {
        return o != null && hashCode() == o.hashCode();
    }

    /**
     * The hash comes from sortKey only, so trips sharing a sortKey hash alike.
     */
    @Override
    public final int hashCode() {
        return sortKey == null ? 0 : sortKey.hashCode();
    }

}
