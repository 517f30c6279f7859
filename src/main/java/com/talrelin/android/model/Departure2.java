package com.talrelin.android.model;

import com.talrelin.android.activity.StopIntentBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * Departure at a stop of a transit route.
 * 
 */
public final class Departure2 implements Suggestible, Comparable {
    
    public String routeId;
    public String direction;
    public String displayTime;
    public String stopId;
    public String stopName;
    public String stopCode;
    public LatLng2 location;
    public boolean isRealtime;
    
    public String seconds;
    public long timestamp;
    public String secondsOffset;
    public String reporterId;
    public String reporterName;
    public String zoneId;
    
    public boolean isFirst;
    
    public boolean isLast;
    
    public String longitude;
    public int etaSeconds;
    public String tripId;
    public String headsign;
    
    public String latitude;
    
    // Distance in metres, used by SequenceComparator
    public int distance;
    
    public String serviceId;
    
    public ServiceAlert alert;
    public Route parent;
    
    public StopInfo zone;
    
    public List<Departure2> departures;
    public String timeZone;
    
    /**
     * Gets a user-readable display name for this stop.
     */
    public final String getDisplayName() {
        // With a parent route the route's short name is shown in place of the stop name.
        return (parent != null) ? parent.shortName : stopName;
    }

    /**
     * Creates a user-appropriate label for the headsign, if any.
     */
    public final String getHeadsignLabel() {
        return (headsign != null) ? String.format("\u2192 %s", headsign) : null;
    }
    
    public final ServiceAlert getAlert() {
        ServiceAlert result = null;
        // An explicit alert takes priority over the parent route's alert; null if neither
        // is set.
        if (alert != null) {
            result = alert;
        } else if (parent != null && parent.alert != null) {
            result = parent.alert;
        }
        return result;
    }

    public final boolean hasReporter() {
        // A reporter needs both id and name; either one being null means none.
        return (reporterId != null) && (reporterName != null);
    }

    private int compareByStopCode(Departure2 other) {
        int delta;
        // Numeric stop codes sort before null or non-integer ones.
        boolean numeric = isInteger(this.stopCode);
        if (numeric != isInteger(other.stopCode)) {
            return numeric ? -1 : 1;
        }
        try {
            // Numeric stop codes compare by value, e.g. "9" before "10". If both codes are null or
            // not integers the comparison falls back to timestamp.
            int stopCodeInt = Integer.parseInt(this.stopCode);
            int otherStopCodeInt = Integer.parseInt(other.stopCode);
            delta = (stopCodeInt < otherStopCodeInt) ? -1
                    : (stopCodeInt > otherStopCodeInt) ? 1 : 0;
        } catch (NumberFormatException e) {
            delta = (this.timestamp < other.timestamp) ? -1
                    : (this.timestamp > other.timestamp) ? 1 : 0;
        }
        return delta;
    }

    private static boolean isInteger(String code) {
        try {
            Integer.parseInt(code);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Gets the bookmarkable suggestion value for this stop.
     */
    @Override
    public final Bookmark toSuggestion() {
        // Only with both route and direction does the bookmark target a line at a stop; otherwise
        // it targets the plain stop.
        String type = ((routeId != null) && (direction != null)) ? 
                        "com.talrelin/transit_line_at_stop" : "com.talrelin/transit_stop";
        StopIntentBuilder builder = new StopIntentBuilder("content://com.talrelin", type);
        builder.setTitle(getTitle());
        builder.setZone(zoneId);
        builder.setRoute(routeId);
        builder.setStop(stopId);
        builder.setDirection(direction);
        builder.setLocation(location);
        return builder.build();
    }
    
    /**
     * Gets a human-readable title for this stop.
     */
    public final String getTitle() {
        String schedule;
        String headsignLabel = this.getHeadsignLabel();
        if (headsignLabel != null) {
            // E.g. stop "Main St" with headsign "Downtown" gives "Main St\n→ Downtown".
            schedule = String.format("%s\n%s", stopName, headsignLabel);
        } else {
            schedule = stopName;
        }
        return schedule;
    }
    
    /**
     * Gets the departure time as Unix epoch milliseconds.
     */
    public final long getEpochMillis() {
        // secondsOffset is added to timestamp, e.g. timestamp 1,000,000 with offset "30" gives
        // 1,030,000 ms. A non-numeric offset throws NumberFormatException.
        long seconds = (secondsOffset == null) ? 0 : Long.parseLong(secondsOffset);
        return (timestamp + (seconds * 1000));
    }
    
    /**
     * Checks whether this departure has occurred.
     */
    public final boolean isDue() {
        boolean isDue = System.currentTimeMillis() > this.getEpochMillis();
        return isDue;
    }
    
    /**
     * Checks whether this departure occurred more than a minute ago.
     */
    public final boolean isStale() {
        long epochMillis = this.getEpochMillis();
        // Stale means over 60,000 ms past departure, so a departure can be due without being stale
        // for its first minute.
        boolean isStale = (System.currentTimeMillis() - epochMillis) > 60000;
        return isStale;
    }

    @Override
    public final int compareTo(Object object) {
        Departure2 other = (Departure2) object;
        return compareByStopCode(other);
    }
    
    @Override
    public final boolean equals(Object object) {
        // Equal when the fields that make up the hash code are equal.
        if (!(object instanceof Departure2)) {
            return false;
        }
        Departure2 other = (Departure2) object;
        return Arrays.equals(new String[] {zoneId, routeId, tripId, direction, stopId},
                new String[] {other.zoneId, other.routeId, other.tripId, other.direction, other.stopId});
    }
    
    /**
     * Gets a unique hashcode which corresponds to this departure. Two 
     * departures describing the same location will have the same hash code.
     */
    @Override
    public final int hashCode() {
        // Identity covers zone, route, trip, direction and stop; times and realtime state are
        // ignored. Nulls format as "null", so missing fields still produce a stable hash.
        String identifier = String.format(
            "zone:%s route:%s trip:%s direction:%s stop:%s",
            zoneId, routeId, tripId, direction, stopId);
        return identifier.hashCode();
    }
}
