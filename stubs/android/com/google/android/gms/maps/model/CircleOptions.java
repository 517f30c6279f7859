// Stand-in for the Maps Android API CircleOptions: centre, radius in metres, stroke and fill.
package com.google.android.gms.maps.model;

import android.graphics.Color;

/**
 * Unlike the Maps API class, it has no getters and no zIndex, visible or clickable options.
 */
public final class CircleOptions {
    LatLng center;
    double radius;
    float strokeWidth = 10;
    int strokeColor = Color.BLACK;
    int fillColor = Color.TRANSPARENT;

    public CircleOptions() {
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
