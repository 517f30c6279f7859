/*
 * Holds an ordered list of points for a path, and builds one from coordinate strings.
 */
package com.talrelin.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Set of (lat,lng) pairs representing a path.
 *
 * @see com.talrelin.android.model.Path
 *
 */
public final class Polyline {

    public final List points;

    public Polyline() {
        this.points = new ArrayList();
    }

    /**
     * The strings list all latitudes first, then all longitudes, so ("1","2","3","4") gives (1,3)
     * and (2,4). Unparsable text throws NumberFormatException.
     */
    public static Polyline fromCoordinates(String... strings) {
        Polyline polyline = new Polyline();
        LatLng2[] pts = new LatLng2[strings.length / 2];
        for (int i = 0; i < pts.length; i++) {
            pts[i] = new LatLng2(Double.parseDouble(strings[i]), 0);
            polyline.points.add(pts[i]);
        }
        for (int i = pts.length; i < strings.length; i++) {
            pts[i - pts.length].setCoordinates(
                    pts[i - pts.length].getLat(), Double.parseDouble(strings[i]));
        }
        return polyline;
    }

}
