// Stand-in for the Maps Android API MapView: a FrameLayout that draws a plain background with the
// circles, polylines and markers its GoogleMap keeps (no tiles), turns taps into map clicks and has
// the map report its camera when the view first gets a size.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFE8E4D8;

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public MapView(Context context) {
        super(context);
        map = new GoogleMap(this);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.click(e.getX(), e.getY(), false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.click(e.getX(), e.getY(), true);
            }
        });
    }

    public final GoogleMap getMap() {
        return map;
    }

    /**
     * The lifecycle calls do nothing here; the real MapView must be forwarded onCreate and the
     * other callbacks before it shows a map, while this one draws from the moment it is
     * constructed.
     */
    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }

    public final void onLowMemory() {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 && oldh == 0 && w > 0 && h > 0) {
            map.reportCamera();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    int widthPx() {
        return getWidth();
    }

    int heightPx() {
        return getHeight();
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    boolean infoWindowHit(Marker marker, float x, float y) {
        float[] p = map.toScreen(marker.getPosition());
        float half = 60 * density();
        return x >= p[0] - half && x <= p[0] + half && y >= p[1] - 3 * half / 2 && y <= p[1];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (Circle circle : new ArrayList<Circle>(map.circles)) {
            if (circle.isRemoved() || circle.getCenter() == null) {
                continue;
            }
            float[] c = map.toScreen(circle.getCenter());
            float r = (float) (circle.getRadius() / map.metresPerPixel(circle.getCenter().latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c[0], c[1], r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(c[0], c[1], r, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : new ArrayList<Polyline>(map.polylines)) {
            PolylineOptions options = polyline.getOptions();
            Path path = new Path();
            boolean first = true;
            for (LatLng point : options.getPoints()) {
                float[] p = map.toScreen(point);
                if (first) {
                    path.moveTo(p[0], p[1]);
                    first = false;
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            paint.setColor(options.getColor());
            paint.setStrokeWidth(options.getWidth());
            canvas.drawPath(path, paint);
        }
        for (Marker marker : new ArrayList<Marker>(map.markers)) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            float[] p = map.toScreen(marker.getPosition());
            Bitmap bitmap = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, p[0] - bitmap.getWidth() / 2f, p[1] - bitmap.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFD32F2F);
                canvas.drawCircle(p[0], p[1] - 8 * density(), 8 * density(), paint);
            }
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF212121);
                paint.setTextSize(14 * density());
                paint.setTextAlign(Paint.Align.CENTER);
                // Only the title is drawn, as text above the marker, without the bubble and
                // snippet of the real map's info window.
                canvas.drawText(marker.getTitle(), p[0], p[1] - 40 * density(), paint);
            }
        }
        super.onDraw(canvas);
    }
}
