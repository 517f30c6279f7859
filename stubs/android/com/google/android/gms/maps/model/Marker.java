// Stand-in for the Maps Android API Marker: a marker kept by the stand-in GoogleMap; changes ask
// the map to redraw.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final MarkerOptions options;
    private final Runnable onChange;
    private boolean visible = true;
    private boolean infoWindowShown;
    private boolean removed;

    /** Made by the stand-in GoogleMap.addMarker. */
    public Marker(String id, MarkerOptions options, Runnable onChange) {
        this.id = id;
        this.options = options;
        this.onChange = onChange;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    /**
     * The Maps API Marker also has hideInfoWindow, which this stub lacks, so once set the flag
     * stays true.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }

    public void remove() {
        removed = true;
        onChange.run();
    }
}
