/*
 * Represents a point whose setter caches the sine and cosine of its latitude, which bearingTo uses
 * for initial great-circle bearings. Distances come from the spherical law of cosines on a 6371 km
 * radius. Equality and hashing go through a six-decimal text form.
 */
package com.talrelin.android.model;

import app.maps.client.Coordinate;

/**
 * Light-weight (lat,lng) point representation.  The implementation is mostly for geometry,
 * including cached trigonometry for great-circle distances and bearings.
 *
 * @see com.talrelin.android.model.geometry.RouteSampler
 *
 */
public final class LatLng2 implements Comparable {

    /**
     * Both trig caches are refreshed on every setCoordinates call. A point made with the
     * no-argument constructor keeps these placeholder values until then.
     */
    private double cosLat = Double.MIN_VALUE;
    private double sinLat = Double.MIN_VALUE;
    private double lng;
    private double lat;

    /**
     * Path.getLength writes these for each point of a path: the bearing to the following point and
     * the running distance in meters.
     */
    public double bearingToNext;
    public double distanceFromStart;

    public LatLng2() {
    }

    public LatLng2(double lat, double lng) {
        setCoordinates(lat, lng);
    }

    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        return haversineKm(lat1, lng1, lat2, lng2) * 1000;
    }

    public static LatLng2 parse(String text) {
        // Accepts "lat,lng" with optional surrounding parentheses. For example, "(40.7,-74.0)"
        // splits into "40.7" and "-74.0". Text that does not match returns null.
        String re = "^\\(?([^,]+),([^,\\)]+)\\)?$";
        if (text.matches(re)) {
            String lat = text.replaceAll(re, "$1");
            String lng = text.replaceAll(re, "$2");
            return fromStrings(lat, lng);
        }
        return null;
    }

    /**
     * A null or unparsable part gives null instead of an exception.
     */
    public static LatLng2 fromStrings(String lat, String lng) {
        try {
            LatLng2 point = new LatLng2();
            point.setCoordinates(Double.parseDouble(lat), Double.parseDouble(lng));
            return point;
        } catch (NullPointerException e) {
        } catch (NumberFormatException e) {
        }
        return null;
    }

    private static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        final int R = 6371;

        lat1 = 0.0174532925d * lat1;
        lat2 = 0.0174532925d * lat2;
        lng1 = 0.0174532925d * lng1;
        lng2 = 0.0174532925d * lng2;
        // Rounding can push the cosine just above 1 for the same point, so it is clamped.
        return Math.acos(Math.min(1d, Math.sin(lat1) * Math.sin(lat2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng2 - lng1))) * R;
    }

    public final double getLat() {
        return lat;
    }

    /**
     * Returns degrees between -180 and 180, measured from north. From (0,0) to (0,1), f is
     * positive and dy is 0, so atan2 gives 90, which is due east.
     */
    public final double bearingTo(LatLng2 to) {
        double f = Math.sin(Math.toRadians(to.lng - lng));
        double g = Math.cos(Math.toRadians(to.lng - lng));
        double dx = f * to.cosLat;
        double dy = (cosLat * to.sinLat) - (g * (sinLat * to.cosLat));
        return Math.atan2(dx, dy) / 0.0174532925d;
    }

    public final void setCoordinates(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.cosLat = Math.cos(Math.toRadians(this.lat));
        this.sinLat = Math.sin(Math.toRadians(this.lat));
    }

    public final double getLng() {
        return lng;
    }


    /**
     * A null target counts as infinitely far.
     */
    public final double distanceKmTo(LatLng2 to) {
        return to == null ? Double.POSITIVE_INFINITY : haversineKm(lat, lng, to.lat, to.lng);
    }

    public final double distanceMetersTo(LatLng2 to) {
        return distanceKmTo(to) * 1000;
    }

    public final Coordinate toMapsLatLng() {
        return new Coordinate(lat, lng);
    }

    /**
     * A null argument gives -1. Otherwise orders by latitude, then by longitude.
     */
    @Override
    public final int compareTo(Object o) {
        LatLng2 from = (LatLng2) o;
        return from != null
                ? (lat != from.lat ? Double.compare(lat, from.lat) : Double.compare(lng, from.lng)) : -1;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof LatLng2) && toString().equals(o.toString());
    }

    @Override
    public final int hashCode() {
        return toString().hashCode();
    }

    @Override
    public final String toString() {
        // A null locale applies no localization, so the decimal point stays a period. Points that
        // differ only past six decimals are therefore equal.
        return String.format(null, "(%.6f,%.6f)", new Object[]{lat, lng});
    }

}
