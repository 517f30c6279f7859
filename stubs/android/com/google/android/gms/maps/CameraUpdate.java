// Stand-in for the Maps Android API CameraUpdate: a move (target, zoom, bounds or position)
// that GoogleMap applies to its camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;
    final CameraPosition position;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding, CameraPosition position) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
        this.position = position;
    }
}
