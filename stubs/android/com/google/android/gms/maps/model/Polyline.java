// Stand-in for the Maps Android API Polyline: the line a GoogleMap.addPolyline call added.
package com.google.android.gms.maps.model;

public final class Polyline {
    private final PolylineOptions options;

    /** Made by the stand-in GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }
}
