package com.talrelin.android.model.comparator;

import com.talrelin.android.model.Departure2;
import com.talrelin.android.util.ListUtils;

import java.util.Comparator;
import java.util.List;

/**
 * Utility class for ordering departures by their distance.
 *
 */
public final class SequenceComparator implements Comparator {

    private static final SequenceComparator instance = 
        new SequenceComparator();

    public static List sort(List collection) {
        // Sorts with a shared stateless instance; whether the list is copied or sorted in place
        // depends on ListUtils.sortWith.
        return ListUtils.sortWith(collection, instance);
    }
    
    /**
     * Compares two departures to see if their order should be maintained. 
     * 
     * @return a negative integer, zero, or a positive integer as the first
     * departure is less than, equal to, or greater than the second departure
     */
    public int compare(Object object1, Object object2) {
        Departure2 departure1 = (Departure2) object1;
        Departure2 departure2 = (Departure2) object2;
        
        // Ascending distance; null departures throw NullPointerException here.
        int seq1 = departure1.distance;
        int seq2 = departure2.distance;
        int delta = (seq1 < seq2) ? -1 : (seq1 > seq2) ? 1 : 0;
        return delta;
    }
}
