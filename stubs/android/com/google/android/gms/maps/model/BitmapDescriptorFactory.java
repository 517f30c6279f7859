// Stand-in for the Maps Android API BitmapDescriptorFactory: the two factories the app calls.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image");
        }
        return new BitmapDescriptor(image, null);
    }

    public static BitmapDescriptor fromPath(String absolutePath) {
        if (absolutePath == null) {
            throw new NullPointerException("absolutePath");
        }
        return new BitmapDescriptor(null, absolutePath);
    }
}
