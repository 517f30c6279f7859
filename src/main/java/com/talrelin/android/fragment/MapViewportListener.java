package com.talrelin.android.fragment;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Receives map camera and center changes.
 */

public interface MapViewportListener {

    /**
     * Processes a camera change event
     */
    void onCameraChanged(double latitude, double longitude, float zoomLevel, LatLngBounds bounds);

    /**
     * Processes a center change event
     */
    void onCenterChanged(double latitude, double longitude);
}
