/*
 * Links a TripSegment to departures recorded earlier. When the next segment is transit,
 * destination is looked up in endStyles by that line's key; when the previous segment is transit,
 * origin is looked up in startStyles.
 */
package com.talrelin.android.model.visitor;

import app.maps.client.TravelMode;
import com.talrelin.android.model.Departure;
import com.talrelin.android.model.TripSegment;

import java.util.Map;

public final class TransitLinker extends Visitor {
    private final Map startStyles;
    private final Map endStyles;

    public TransitLinker(Map startStyles, Map endStyles) {
        this.startStyles = startStyles;
        this.endStyles = endStyles;
    }

    @Override
    public Object apply(Object o) {
        TripSegment p = (TripSegment) o;
        if (p != null) {
            // Each transit neighbour links its own end, so a change between two rides gets both.
            if (p.next != null && TravelMode.TRANSIT.equals(p.next.travelMode)) {
                // A key with no entry sets destination to null, replacing any earlier value.
                p.destination = (Departure) endStyles.get(KeyResolver.keyOf(p.next.transitDetails.line));
            }
            if (p.previous != null && TravelMode.TRANSIT.equals(p.previous.travelMode)) {
                // Likewise, a missing key leaves origin null.
                p.origin = (Departure) startStyles.get(KeyResolver.keyOf(p.previous.transitDetails.line));
            }
        }
        return p;
    }
}
