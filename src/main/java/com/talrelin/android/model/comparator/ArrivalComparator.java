package com.talrelin.android.model.comparator;

import com.talrelin.android.model.Departure2;
import com.talrelin.android.util.ListUtils;

import java.util.Comparator;
import java.util.List;

/**
 * Utility class for ordering departures by their zones and routes.
 * 
 */
public final class ArrivalComparator implements Comparator {

    private static final ArrivalComparator instance = 
        new ArrivalComparator();

    public static List sort(List collection) {
        return ListUtils.sortWith(collection, instance);
    }
    
    /**
     * Compares two departures to see if their order should be kept the same.
     *
     * @return a negative integer, zero, or a positive integer as the first
     * departure is less than, equal to, or greater than the second departure
     */
    public int compare(Object object1, Object object2) {
        int delta;
        Departure2 departure1 = (Departure2) object1;
        Departure2 departure2 = (Departure2) object2;
        if (departure1 == null) {
            // Null departures sort last.
            delta = (departure2 == null) ? 0 : 1;
            
        } else if (departure2 == null) {
            delta = -1;
            
        } else if (departure1.zone != null && departure2.zone != null &&
                   (delta = departure1.zone.compareByFields(departure2.zone)) !=
                       0) {
            // Bail early if two zones can be compared directly
        } else if (departure1.parent == null) {
            // Departures without a parent route sort after those with one.
            delta = (departure2.parent == null) ? 0 : 1;
        } else if (departure2.parent == null) {
            delta = -1;
        } else {
            delta = departure1.parent.compareRoutes(departure2.parent);
        }
        return delta;
    }
}
