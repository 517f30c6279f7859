package com.talrelin.android.model.comparator;

import com.talrelin.android.model.Route;
import com.talrelin.android.model.TransitMode;

import java.util.Comparator;

/**
 * Comparator which orders {@link Route} instances based on their
 * {@link TransitMode} (if any).
 * 
 */
public final class ModeComparator implements Comparator {
    
    private static final ModeComparator instance = new ModeComparator();

    /**
     * Compares two routes to see if their order should be kept the same.
     *
     * @return a negative integer, zero, or a positive integer as the first
     * route is less than, equal to, or greater than the second route
     */
    public int compare(Object object1, Object object2) {
        int delta;
        Route route1 = (Route) object1;
        Route route2 = (Route) object2;
        if (route1 == null) {
            // Null routes sort last.
            delta = (route2 == null) ? 0 : 1;
        } else if (route2 == null) {
            delta = -1;
        } else {
            // Both routes must return a non-null type, since getRank is called on it directly.
            TransitMode type1 = route1.getType();
            TransitMode type2 = route2.getType();
            
            int rank1 = type1.getRank();
            int rank2 = type2.getRank();
            delta = (rank1 < rank2) ? -1 : (rank1 > rank2) ? 1 : 0;
            
            // Higher ranks should be depicted first
            delta = -delta;
        }
        return delta;
    }
}
