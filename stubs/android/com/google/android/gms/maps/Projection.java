// Stand-in for the Maps Android API Projection: the visible region of the stand-in camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        return map.visibleRegion();
    }
}
