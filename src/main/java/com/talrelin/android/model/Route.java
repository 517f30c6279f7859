/*
 * Describes a transit route whose mode is parsed from typeCode and drives its icon and name
 * checks. Ordering uses a mode comparator first, then the natural order of route ids. Equality and
 * hashing use routeId, or shortName when routeId is null.
 */
package com.talrelin.android.model;

import com.talrelin.android.R;
import com.talrelin.android.model.comparator.ModeComparator;
import com.talrelin.android.model.comparator.NaturalOrderComparator;

import java.util.Comparator;

public final class Route implements Comparable {

    private final static Comparator routeComparator = new ModeComparator();
    private final static Comparator nameComparator = new NaturalOrderComparator();

    public String routeId;
    public String shortName;
    public String zoneId;
    public String longName;
    public String typeCode;
    public ServiceAlert alert;
    public int textColor;
    public int color;

    /**
     * Modes without a case here get 0.
     */
    public final int getIconRes() {
        int resourceId = 0;
        switch (getType()) {
            case BOAT: {
                resourceId = R.drawable.ic_travel_boat_mask;
                break;
            }
            case TRAIN: {
                resourceId = R.drawable.ic_travel_train_mask;
                break;
            }
            case BUS: {
                resourceId = R.drawable.ic_travel_bus_mask;
                break;
            }
            case LIGHT_RAIL: {
                resourceId = R.drawable.ic_travel_lightrail_mask;
                break;
            }
            case SUBWAY: {
                resourceId = R.drawable.ic_travel_subway_mask;
                break;
            }
        }
        return resourceId;
    }

    /**
     * A null argument gives -1. When the mode comparator ties, a route without a routeId sorts
     * after one with it, and two routes without one compare as 0.
     */
    public final int compareRoutes(Route route2) {
        int i = -1;
        if (route2 == null) {
            return i;
        }
        i = routeComparator.compare(this, route2);
        if (i != 0) {
            return i;
        }
        if (route2.routeId == null) {
            i = routeId == null ? 0 : -1;
        } else {
            i = routeId == null ? 1 : nameComparator.compare(routeId, route2.routeId);
        }
        return i;
    }

    /**
     * shortName "7" with routeId "7X" gives "7 (7X)". Equal or missing parts give the single
     * available name, and the result is null if both are null.
     */
    public final String getDisplayName() {
        if (shortName == null) {
            return routeId;
        } else if (routeId == null) {
            return shortName;
        } else if (shortName.equals(routeId)) {
            return shortName;
        } else {
            return String.format("%s (%s)", new Object[]{shortName, routeId});
        }

    }

    /**
     * A null or non-numeric typeCode makes parseInt throw NumberFormatException, which maps to
     * UNKNOWN.
     */
    public final TransitMode getType() {
        TransitMode transitMode2 = null;
        try {
            transitMode2 = TransitMode.fromCode(Integer.parseInt(typeCode));
        } catch (NumberFormatException numberformatexception) {
            transitMode2 = TransitMode.UNKNOWN;
        }
        return transitMode2;
    }

    @Override
    public final int compareTo(Object o) {
        return compareRoutes((Route) o);
    }

    /**
     * Subway and light rail ids need more than 3 characters, and bus ids more than 4. For example,
     * bus "M15" gives false and "SBS15" gives true. Other modes depend on having a nonzero icon.
     */
    public final boolean hasReadableName() {
        boolean dolphins = true;
        switch (getType()) {
            case SUBWAY:
            case LIGHT_RAIL: {
                dolphins = routeId != null && routeId.length() > 3;
                break;
            }
            case BUS: {
                dolphins = routeId != null && routeId.length() > 4;
                break;
            }
            default: {
                dolphins = getIconRes() != 0;
            }
        }
        return dolphins;
    }

    @Override
    public final boolean equals(Object o) {
        // Any object with the same hash counts as equal, so routes sharing a routeId match
        // regardless of their other fields.
        return o != null && hashCode() == o.hashCode();
    }

    @Override
    public final int hashCode() {
        return routeId == null ? (shortName == null ? 0 : shortName.hashCode()) : routeId.hashCode();
    }

}
