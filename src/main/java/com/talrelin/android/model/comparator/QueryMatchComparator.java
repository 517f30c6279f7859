package com.talrelin.android.model.comparator;

import com.talrelin.android.function.TextMatcher;
import com.talrelin.android.model.Route;

import java.util.Comparator;

/**
 * Utility class for ordering routes to match a query.
 * 
 */
public final class QueryMatchComparator implements Comparator {

    /**
     * Normalized search query.
     */
    private String query;
    
    /**
     * Creates a new comparator instance.
     */
    public QueryMatchComparator() {
    }
    
    /**
     * Creates a new comparator instance which sorts based on a given query.
     *
     * @param query user-defined query; will be normalized
     */
    public QueryMatchComparator(CharSequence query) {
        this.query = TextMatcher.normalize(query);
    }
    
    /**
     * Gets a score for a route depending on whether or not it matches the
     * query field.
     */
    private int matchScore(Route route) {
        // An exact normalized routeId match scores Integer.MAX_VALUE and any other route 0, so
        // only exact matches are lifted; without a query every score is 0.
        return (query != null && route != null && route.routeId != null &&
                TextMatcher.normalize(route.routeId).equals(query))
               ? Integer.MAX_VALUE : 0;
    }

    /**
     * Compares two routes to see if their order should be kept the same.
     *
     * @return a negative integer, zero, or a positive integer as the first
     * route is less than, equal to, or greater than the second route
     */
    public int compare(Object object1, Object object2) {
        Route route1 = (Route) object1;
        Route route2 = (Route) object2;
        
        int delta;
        if (route1 == null && route2 == null) {
            delta = 0;
        } else if (route1 == null) {
            // Null routes sort last.
            delta = 1;
        } else if (route2 == null) {
            delta = -1;
        } else {
            int id1MatchScore = this.matchScore(route1);
            int id2MatchScore = this.matchScore(route2);
            if (id1MatchScore > id2MatchScore) {
                delta = -1;
            } else if (id1MatchScore < id2MatchScore) {
                delta = 1;
            } else {
                // Equal scores fall back to the route's own ordering.
                delta = route1.compareRoutes(route2);
            }
        }
        return delta;
    }
}
