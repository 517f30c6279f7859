/*
 * Orders LatLng2 values by ascending distanceFromStart.
 */
package com.talrelin.android.model.comparator;

import com.talrelin.android.model.LatLng2;

import java.util.Comparator;

/**
 * Comparator which orders LatLng2 values by ascending distance.
 *
 */
public final class ScoreComparator implements Comparator {
    
    private static final ScoreComparator instance = new ScoreComparator();
    
    public int compare(Object object1, Object object2) {
        LatLng2 result1 = (LatLng2) object1;
        LatLng2 result2 = (LatLng2) object2;
        
        double score1 = result1.distanceFromStart;
        double score2 = result2.distanceFromStart;
        // For example, 120.5 against 80.0 gives 1; equal distances give 0, so those points keep
        // their order in a stable sort.
        int delta = (score1 < score2) ? -1 : (score1 > score2) ? 1 : 0;
        return delta;
    }
}
