package com.talrelin.android.model;

/**
 * A labelled point, such as the mock location. Its text is its cache key, so it depends only on
 * the label and the point.
 */
public final class LocationRecord {
    public String label;
    public LatLng2 location;

    @Override
    public final String toString() {
        return label + " " + location;
    }
}
