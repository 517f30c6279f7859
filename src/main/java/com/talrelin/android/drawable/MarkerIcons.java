/*
 * Builds map marker images as Google Maps BitmapDescriptors: a circle marker drawn into a fresh
 * bitmap, or a descriptor for an existing bitmap or an image file. Each factory call is wrapped so
 * that a NullPointerException from BitmapDescriptorFactory yields null instead. Callers must
 * therefore handle a null result.
 */
package com.talrelin.android.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.talrelin.android.R;

import java.io.File;

public final class MarkerIcons {
    /**
     * A single paint shared by all callers. Its color and style change partway through each
     * marker, so every use locks on it.
     */
    private static final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static BitmapDescriptor createCircleMarker(Resources res, int fillColor) {
        // The bitmap is space_large pixels square, and the circle's radius is half that, centred
        // in the bitmap.
        final int size = res.getDimensionPixelSize(R.dimen.space_large);
        final int radius = size / 2;
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        synchronized (MarkerIcons.circlePaint) {
            circlePaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.stroke_normal));
            circlePaint.setColor(fillColor);
            circlePaint.setStyle(Style.FILL);
            canvas.drawCircle(radius, radius, radius, circlePaint);
            // The white border is drawn on the same circle after the fill, using the stroke_normal
            // width set above.
            circlePaint.setColor(Color.WHITE);
            circlePaint.setStyle(Style.STROKE);
            canvas.drawCircle(radius, radius, radius, circlePaint);
        }
        return fromBitmap(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bmp) {
        BitmapDescriptor result = null;
        try {
            result = BitmapDescriptorFactory.fromBitmap(bmp);
        } catch (NullPointerException cause) {
            // ignore
        }
        return result;
    }

    public static BitmapDescriptor fromFile(File file) {
        // A null file returns null without calling the factory.
        return file != null ? fromPath(file.getAbsolutePath()) : null;
    }

    private static BitmapDescriptor fromPath(String path) {
        BitmapDescriptor result = null;
        try {
            result = BitmapDescriptorFactory.fromPath(path);
        } catch (NullPointerException cause) {
            // ignore
        }
        return result;
    }
}
