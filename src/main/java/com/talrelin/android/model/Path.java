package com.talrelin.android.model;

import com.talrelin.android.model.geometry.RouteSampler;
import com.talrelin.android.util.ListUtils;

import java.util.List;

/**
 * Sequential series of points connected by line segments that presents modest geometric information
 * above the set of points: total length, bearing from the first to the last point, and offsets from
 * the start point.
 *
 * @see LatLng2
 * @see com.talrelin.android.model.geometry.RouteSampler
 *
 */
public final class Path {

    public Route route;
    public String id;
    public String directionId;
    public String zoneId;
    public String routeId;
    public List points;
    public Polyline polyline;
    private RouteSampler indexer;
    private double length;
    private double bearing;

    public Path() {
    }

    public Path(List points) {
        this.points = points;
    }

    /**
     * Cached, but 0 means not yet computed, so a true zero bearing is recomputed on each call.
     * Needs at least one point.
     */
    public final double getBearing() {
        if (bearing == 0d) {
            bearing = ((LatLng2) ListUtils.getOrNull(points, 0))
                    .bearingTo((LatLng2) ListUtils.lastOf(points));
        }
        return bearing;
    }

    /**
     * The sampler is built on first use and reused afterwards.
     */
    public final LatLng2 pointAt(double distance) {
        if (indexer == null) {
            indexer = new RouteSampler(this);
        }
        return indexer.pointAt(distance);
    }

    /**
     * Sums the segment lengths in meters. As a side effect it fills each point's bearingToNext and
     * distanceFromStart. Example: three points 100 m apart give 100, then 200.
     */
    public final double getLength() {
        // A zero-length path is recomputed on every call.
        if (length > 0d) {
            return length;
        }
        if (points != null) {
            int n = points.size();
            LatLng2 from;
            LatLng2 to;
            for (int i = 0; i < n - 1; i++) {
                from = (LatLng2) points.get(i);
                to = (LatLng2) points.get(i + 1);
                length += from.distanceMetersTo(to);
                from.bearingToNext = from.bearingTo(to);
                to.distanceFromStart = length;
            }
        }
        return length;
    }

}
