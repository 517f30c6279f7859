package com.talrelin.android.model;

import java.util.List;

public final class Trip implements Comparable {

    public String headsign;
    public String tripId;
    public String directionId;
    public String zoneId;
    public String direction;
    public String routeId;
    public String shapeId;
    public Route route;
    public List stops;
    public Path path;

    /**
     * Orders by direction id. A null argument gives -1, a trip with one sorts before one without,
     * and two trips without one compare 0.
     */
    @Override
    public final int compareTo(Object o) {
        int i = -1;

        Trip trip = (Trip) o;
        if (trip != null) {
            if (trip.directionId != null) {
                i = directionId == null ? 1 : directionId.compareTo(trip.directionId);
            } else if (directionId == null) {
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
     * The hash comes from tripId only, so trips sharing a tripId hash alike.
     */
    @Override
    public final int hashCode() {
        return tripId == null ? 0 : tripId.hashCode();
    }

}
