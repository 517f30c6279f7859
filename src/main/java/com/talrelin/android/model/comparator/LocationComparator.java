package com.talrelin.android.model.comparator;

import android.location.Location;

import java.util.Comparator;

/**
 * Utility class for comparing {@link android.location.Location} instances.
 * Given two locations and a time threshold, this comparator can determine if
 * the new location is more or less authoritative than the previous location.
 * 
 */
public final class LocationComparator implements Comparator {
    
    /**
     * Interval (in milliseconds) beyond which the newer of two locations is
     * preferred regardless of accuracy.
     */
    private final long maxTimeDelta = 10000;
    
    /**
     * Accuracy difference above which a newer location counts as
     * significantly less accurate.
     */
    private final long maxAccuracyDelta = 50;
    
    /**
     * Creates a new instance of the comparator.
     */
    public LocationComparator() {
    }
    
    /**
     * Compares two {@link android.location.Location} objects and determines if
     * the latter is more authoritative than the other.
     *
     * @return <code>1</code> if {@code location2} is more authoritative,
     * <code>-1</code> otherwise
     */
    public int compareLocations(Location location1, Location location2) {
        int delta;
        if (location2 == null) {
            delta = -1;
        } else if (location1 == null) {
            delta = 1;
        } else {
            // Positive timeDelta means location2 is newer.
            long timeDelta = location2.getTime() - location1.getTime();
            boolean isLaterLocation = (timeDelta > 0);
            // More than 10 s newer wins outright; more than 10 s older loses outright, before
            // accuracy is considered.
            boolean isStaleLocation1 = (timeDelta > maxTimeDelta);
            boolean isStaleLocation2 = (timeDelta < -maxTimeDelta);
            
            // A smaller accuracy error value represents higher accuracy
            float accuracyDelta = location2.getAccuracy() - 
                                   location1.getAccuracy();
            // Accuracy is a radius in metres, so a negative delta means location2 has the smaller
            // error.
            boolean isMoreAccurate = (accuracyDelta < 0);
            // True when location2's error exceeds location1's by over 50, e.g. 80 versus 20.
            boolean isAccuratePeriod = (accuracyDelta > maxAccuracyDelta);
            
            if (isStaleLocation1) {
                delta = 1;
            } else if (isStaleLocation2) {
                delta = -1;
            } else if (isMoreAccurate) {
                delta = 1;
            } else if (isLaterLocation) {
                // A newer fix that is no more than 50 worse is accepted.
                if (!isAccuratePeriod) {
                    delta = 1;
                } else {
                    // Accept location if it originates from the same provider
                    String provider1 = location1.getProvider();
                    String provider2 = location2.getProvider();
                    boolean isDifferingSource = 
                        (provider1 == null) ? (provider2 != null)
                                            : !provider1.equals(provider2);
                    // A much less accurate newer fix is kept only from the same provider; two null
                    // providers count as the same.
                    if (!isDifferingSource) { 
                        delta = 1;
                    } else {
                        delta = -1;
                    }
                }
            } else {
                // Same-time or older fixes that are no more accurate are rejected, so 0 is never
                // returned.
                delta = -1;
            }
        }
        return delta;
    }

    public int compare(Object object1, Object object2) {
        return this.compareLocations((Location) object1, (Location) object2);
    }
}
