// Stand-in for the Maps Android API Circle: a circle kept by the stand-in GoogleMap until removed.
package com.google.android.gms.maps.model;

public final class Circle {
    private final CircleOptions options;
    private final Runnable onChange;
    private boolean removed;

    /** Made by the stand-in GoogleMap.addCircle. */
    public Circle(CircleOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public float getStrokeWidth() {
        return options.strokeWidth;
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        onChange.run();
    }
}
