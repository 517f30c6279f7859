// Stand-in for the Maps Android API GoogleMap: keeps the camera, markers, polylines and circles
// that the app sets, projects them with Web Mercator onto its MapView and reports camera changes
// and clicks to the listeners the app registers, the camera also once when the MapView first gets a
// size, as the real map does after its first layout. No tiles: the MapView draws a plain background.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** World width in dp at zoom 0. */
    static final double TILE_SIZE = 256.0;
    static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Marker> markers = new ArrayList<Marker>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    final List<Circle> circles = new ArrayList<Circle>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private boolean myLocationEnabled;
    private int nextMarkerId;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.postInvalidate();
        }
    };

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only records the flag; the real map shows a location layer and requires location
        // permission.
        myLocationEnabled = enabled;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        redraw.run();
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps straight to the new camera, like moveCamera; the real map animates over time, so
        // listeners here see only the end position.
        apply(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + (nextMarkerId++), options, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        redraw.run();
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, redraw);
        circles.add(circle);
        redraw.run();
        return circle;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    private void apply(CameraUpdate update) {
        CameraPosition next;
        if (update.position != null) {
            next = update.position;
        } else if (update.bounds != null) {
            next = fit(update.bounds, update.padding);
        } else {
            float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
            next = new CameraPosition(update.target, zoom, camera.tilt, camera.bearing);
        }
        float zoom = Math.max(0f, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        redraw.run();
        reportCamera();
    }

    /** Like the real map, the camera is reported later on the main thread. */
    void reportCamera() {
        final CameraPosition reported = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(reported);
                }
            }
        });
    }

    /** The camera that shows the bounds inside the view less the padding. */
    private CameraPosition fit(LatLngBounds bounds, int padding) {
        double x1 = worldX(bounds.southwest.longitude);
        double x2 = worldX(bounds.northeast.longitude);
        if (x2 < x1) {
            x2 += 1.0;
        }
        double y1 = worldY(bounds.northeast.latitude);
        double y2 = worldY(bounds.southwest.latitude);
        // The size is held to at least one pixel, so fitting bounds before layout still gives a
        // zoom here, whereas the real map throws IllegalStateException when the map's size is 0.
        double width = Math.max(1, view.widthPx() - 2 * padding) / view.density();
        double height = Math.max(1, view.heightPx() - 2 * padding) / view.density();
        double zx = (x2 - x1) > 0 ? Math.log(width / ((x2 - x1) * TILE_SIZE)) / Math.log(2) : MAX_ZOOM;
        double zy = (y2 - y1) > 0 ? Math.log(height / ((y2 - y1) * TILE_SIZE)) / Math.log(2) : MAX_ZOOM;
        float zoom = (float) Math.min(zx, zy);
        LatLng center = new LatLng(latitudeOf((y1 + y2) / 2), longitudeOf((x1 + x2) / 2));
        return new CameraPosition(center, zoom, 0f, 0f);
    }

    VisibleRegion visibleRegion() {
        LatLng sw = fromScreen(0, view.heightPx());
        LatLng ne = fromScreen(view.widthPx(), 0);
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }

    /** Pixels per world unit (the world is 1 x 1 in Mercator units). */
    private double scale() {
        return TILE_SIZE * Math.pow(2, camera.zoom) * view.density();
    }

    /**
     * Tilt and bearing are ignored in this projection, unlike the real map, which rotates and
     * tilts what it shows.
     */
    float[] toScreen(LatLng point) {
        double scale = scale();
        double dx = worldX(point.longitude) - worldX(camera.target.longitude);
        if (dx > 0.5) {
            dx -= 1.0;
        } else if (dx < -0.5) {
            dx += 1.0;
        }
        double dy = worldY(point.latitude) - worldY(camera.target.latitude);
        return new float[] { (float) (view.widthPx() / 2.0 + dx * scale), (float) (view.heightPx() / 2.0 + dy * scale) };
    }

    LatLng fromScreen(float x, float y) {
        double scale = scale();
        double wx = worldX(camera.target.longitude) + (x - view.widthPx() / 2.0) / scale;
        double wy = worldY(camera.target.latitude) + (y - view.heightPx() / 2.0) / scale;
        return new LatLng(latitudeOf(wy), longitudeOf(wx));
    }

    /** Metres per pixel at the latitude, for circles. */
    double metresPerPixel(double latitude) {
        return 40075016.686 * Math.cos(Math.toRadians(latitude)) / scale();
    }

    void click(float x, float y, boolean longClick) {
        // Only info windows are hit-tested, so a tap on a marker itself falls through to the map
        // click listener; the real map handles a marker tap itself and does not report it as a map
        // click.
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && marker.isInfoWindowShown() && view.infoWindowHit(marker, x, y)) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
                return;
            }
        }
        LatLng point = fromScreen(x, y);
        if (longClick) {
            if (mapLongClickListener != null) {
                mapLongClickListener.onMapLongClick(point);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
