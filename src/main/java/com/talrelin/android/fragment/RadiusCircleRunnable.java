package com.talrelin.android.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.talrelin.android.R;

/**
 * Draws the search radius circle on the map of a {@link MapFragment}.
 */

final class RadiusCircleRunnable implements Runnable {

    /**
     * A reference to the map's parent fragment
     */
    final MapFragment fragment;

    /**
     * The latitude of the circle's center
     */
    final double latitude;

    /**
     * The radius of the circle
     */
    final double radius;

    /**
     * The longitude of the circle's center
     */
    final double longitude;


    /**
     * Constructor
     */
    RadiusCircleRunnable(MapFragment fragment, double latitude, double longitude, double radius) {
        this.fragment = fragment;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    /**
     * Applies the radius circle update logic
     */
    @Override
    public final void run() {
        GoogleMap map = fragment.getMap();
        if (map != null) {

            // Remove the previous circle as needed
            if (fragment.mapOverlay != null) {
                fragment.mapOverlay.remove();
                fragment.mapOverlay = null;
            }

            // Draw the new circle
            CircleOptions circleOptions = new CircleOptions();
            LatLng latLng = new LatLng(latitude, longitude);
            circleOptions.center(latLng);
            circleOptions.strokeColor(0xFF33B5E5);
            circleOptions.fillColor(0x2033B5E5);
            // The stroke width comes from a dimension resource in pixels.
            circleOptions.strokeWidth(fragment.getResources().getDimensionPixelSize(R.dimen.stroke_thin));
            // The radius is passed to the map as is.
            circleOptions.radius(radius);
            fragment.mapOverlay = map.addCircle(circleOptions);
        }
    }
}
