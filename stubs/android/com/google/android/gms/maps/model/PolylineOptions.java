// Stand-in for the Maps Android API PolylineOptions: points, colour, width and geodesic flag.
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Maps API class, this stub has no add methods, no zIndex or visible option, and no
 * isGeodesic getter.
 */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    int color = Color.BLACK;
    float width = 10;
    boolean geodesic;

    public PolylineOptions() {
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
