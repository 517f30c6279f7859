/*
 * For a TransitDetails, finds trips twice through FirstTripTask, once with false and once with
 * true, copies a found route's colours onto the line, and stores each found trip that has stop
 * times into one of two maps keyed by the line's shortName or name.
 */
package com.talrelin.android.model.visitor;

import app.maps.client.TransitDetails;
import com.talrelin.android.loader.FirstTripTask;
import com.talrelin.android.model.Departure;
import com.talrelin.android.model.Route;

import java.util.Map;

public final class ColorAssigner extends Visitor {
    private final Map fallbackStyles;
    private final Map primaryStyles;

    public ColorAssigner(Map fallbackStyles, Map primaryStyles) {
        this.fallbackStyles = fallbackStyles;
        this.primaryStyles = primaryStyles;
    }

    @Override
    public Object apply(Object o) {
        TransitDetails details = (TransitDetails) o;
        Departure a = new FirstTripTask(details, false).findTrip();
        Departure b = new FirstTripTask(details, true).findTrip();
        // The false lookup's route wins, and the true one is used only when the first finds
        // nothing.
        Route style = a != null ? a.route : b != null ? b.route : null;
        if (style != null) {
            // %06x zero-pads to six hex digits, e.g. 0xff00 becomes #00ff00.
            details.line.color = String.format("#%06x", style.color);
            details.line.textColor = String.format("#%06x", style.textColor);
        }
        if (b != null && b.stopTimes != null) {
            // A later line with the same key replaces the earlier entry.
            fallbackStyles.put(KeyResolver.keyOf(details.line), b);
        }
        if (a != null && a.stopTimes != null) {
            primaryStyles.put(KeyResolver.keyOf(details.line), a);
        }
        return details;
    }
}
