/*
 * Linearly interpolates between two points and writes the result, with the start's bearing to the
 * end, into one reused LatLng2.
 */
package com.talrelin.android.model.geometry;

import com.talrelin.android.model.LatLng2;

public final class PointInterpolator {
    /**
     * Shared result: each call overwrites the point returned by the previous call.
     */
    private final LatLng2 result = new LatLng2();

    public LatLng2 interpolate(LatLng2 start, double t, LatLng2 end) {
        result.setCoordinates(
                start.getLat() + ((end.getLat() - start.getLat()) * t),
                start.getLng() + ((end.getLng() - start.getLng()) * t)
        );
        result.bearingToNext = start.bearingTo(end);
        return result;
    }
}
