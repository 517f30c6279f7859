// Stand-in for the Maps Android API BitmapDescriptor: the marker image, from a bitmap or a file.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final String path;

    BitmapDescriptor(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    /** The image to draw, or null when the file cannot be read. */
    public Bitmap getBitmap() {
        if (bitmap == null && path != null) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }
}
