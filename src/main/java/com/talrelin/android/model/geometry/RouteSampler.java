/*
 * Samples a track at a fraction t of its length and returns a point whose distanceFromStart is t
 * times that length. It binary-searches the track's stored points for a probe carrying that
 * distance, then interpolates from the previous stored point when the target falls between two of
 * them. The returned cursor is reused across calls, and the static interpolator's result is shared
 * by all samplers, so callers must copy a point they want to keep.
 */
package com.talrelin.android.model.geometry;

import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Path;
import com.talrelin.android.model.comparator.ScoreComparator;

import java.util.Collections;

public final class RouteSampler {
    private static final PointInterpolator interpolator = new PointInterpolator();
    private static final ScoreComparator comparator = new ScoreComparator();

    private final Path track;

    /**
     * Search probe and return value in one; every call overwrites it.
     */
    private final LatLng2 cursor = new LatLng2();

    public RouteSampler(Path track) {
        this.track = track;
    }

    public LatLng2 pointAt(double t) {
        cursor.distanceFromStart = t * track.getLength();
        int index = Collections.binarySearch(track.points, cursor, comparator);
        if (index < 0) {
            // A miss returns minus the insertion point minus one, so -3 becomes index 2, the first
            // stored point ordered after the probe.
            index = -index - 1;
        }
        LatLng2 point = (LatLng2) track.points.get(index);
        // Between two stored points: interpolate from the previous one
        if (point.distanceFromStart > cursor.distanceFromStart) {
            // Fraction along the segment, e.g. previous at 100, next at 300, target 150 gives (150
            // - 100) / (300 - 100) = 0.25.
            point = interpolator.interpolate((LatLng2) track.points.get(index - 1),
                    (cursor.distanceFromStart - ((LatLng2) track.points.get(index - 1)).distanceFromStart) /
                            (point.distanceFromStart - ((LatLng2) track.points.get(index - 1)).distanceFromStart), point);
            // The interpolator does not know the target distance, so it is set here on its shared
            // result.
            point.distanceFromStart = cursor.distanceFromStart;
        }
        // Between stored points the bearing is the local segment's, from the interpolator; on a
        // stored point it is the track's overall bearing.
        cursor.bearingToNext = (point != track.points.get(index)) ? point.bearingToNext : track.getBearing();
        // Copying into cursor means a stored track point is never handed to the caller.
        cursor.distanceFromStart = point.distanceFromStart;
        cursor.setCoordinates(point.getLat(), point.getLng());
        return cursor;
    }
}
