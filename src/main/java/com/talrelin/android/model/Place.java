/*
 * Holds a place's name, address and location, and can be built from a favorite kind. Equality and
 * hashing rest on the name, or on the location when the name is null.
 */
package com.talrelin.android.model;

import android.content.Context;

/**
 * A named place with an optional address and location.
 *
 */
public final class Place {

    public String name;
    public String address;
    public LatLng2 location;

    public Place() {
    }

    /**
     * The name is the kind's localized title when a context is given, and its label otherwise. The
     * address is always the label, such as "Home". A null type leaves both null.
     */
    public Place(Context context, FavoriteType type) {
        if (type != null) {
            this.name = context != null
                    ? context.getResources().getString(type.getTitleRes())
                    : type.getLabel();
            this.address = type.getLabel();
        }
    }

    public Place(String address) {
        this.name = address;
    }

    public Place(String name, LatLng2 location) {
        this.name = name;
        this.location = location;
    }

    public Place(String name, LatLng2 location, String address) {
        this.name = name;
        this.location = location;
        this.address = address;
    }

    /**
     * A coordinate of exactly 0 on either axis counts as having no location.
     */
    public final boolean hasLocation() {
        return location != null && location.getLat() != 0d && location.getLng() != 0d;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof Place) && hashCode() == o.hashCode();
    }

    @Override
    public final int hashCode() {
        return toString().hashCode();
    }

    @Override
    public final String toString() {
        return String.valueOf(name != null ? name : location);
    }

}
