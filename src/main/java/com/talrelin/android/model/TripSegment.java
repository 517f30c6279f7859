/*
 * Builds segments from a list of route steps, each holding a step and the one before it, and
 * answers naming, path and continuation questions for them. Each lookup reads the destination
 * departure first and falls back to the step's transit details, catching NullPointerException for
 * any missing link. The path is decoded once and cached.
 */
package com.talrelin.android.model;

import app.maps.client.Step;
import app.maps.client.TransitAgency;
import app.maps.client.TravelMode;

import com.talrelin.android.model.visitor.KeyResolver;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.PolylineDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Pairs each route step with the step before it.  Relative ordering is preserved.
 *
 */
public final class TripSegment {

    public final Step previous;
    public final Step next;

    public Departure origin;
    public Departure destination;

    /**
     * Only pairUp sets these, on the first and final segments of its result.
     */
    public boolean first;
    public boolean last;

    private Path path;

    private TripSegment(Step from, Step to) {
        this.previous = from;
        this.next = to;
    }

    /**
     * For steps [walk, transit, walk], the leading walk is skipped, giving (walk, transit),
     * (transit, walk) and (walk, null). With no transit step, only the closing (last, null)
     * segment is produced, and it is flagged both first and last. A null list gives an empty
     * result.
     */
    public static List pairUp(List steps) {
        List segments = new ArrayList();
        int n = steps != null ? steps.size() : 0;
        Step from = null;
        for (int i = 0; i < n; i++) {
            Step to = (Step) steps.get(i);
            // Pairing starts at the first transit step
            if (!segments.isEmpty() || TravelMode.TRANSIT.equals(to.travelMode)) {
                segments.add(new TripSegment(from, to));
            }
            // The last step also gets a segment of its own
            if (i == n - 1 && to != null) {
                segments.add(new TripSegment(to, null));
            }
            from = to;
        }
        if (!ListUtils.isNullOrEmpty((Collection) segments)) {
            ((TripSegment) ListUtils.getOrNull(segments, 0)).first = true;
            ((TripSegment) ListUtils.lastOf(segments)).last = true;
        }
        return segments;
    }

    /**
     * Prefers the zone code of the destination's first stop time, then the first agency name of
     * the next step's line, and otherwise gives null.
     */
    public final String getRouteName() {
        String vehicle;
        try {
            vehicle = ((Departure2) ListUtils.getOrNull(destination.stopTimes, 0)).zone.code;
        } catch (NullPointerException e) {
            try {
                vehicle = ((TransitAgency) ListUtils.getOrNull(next.transitDetails.line.agencies, 0)).name;
            } catch (NullPointerException e1) {
                vehicle = null;
            }
        }
        return vehicle;
    }

    public final String getLabel() {
        String name;
        try {
            name = ((Departure2) ListUtils.getOrNull(destination.stopTimes, 0)).headsign;
        } catch (NullPointerException e) {
            try {
                name = next.transitDetails.headsign;
            } catch (NullPointerException e1) {
                name = null;
            }
        }
        return name;
    }

    /**
     * Uses the display name of the first stop time's parent, and otherwise a key that KeyResolver
     * derives from the next step's line.
     */
    public final String getShortName() {
        String label;
        try {
            label = ((Departure2) ListUtils.getOrNull(destination.stopTimes, 0)).parent.getDisplayName();
        } catch (NullPointerException e) {
            try {
                label = KeyResolver.keyOf(next.transitDetails.line);
            } catch (NullPointerException e1) {
                label = null;
            }
        }
        return label;
    }

    /**
     * The closing segment has no next step, so decoding fails there. The path stays null and the
     * attempt repeats on each call.
     */
    public final Path getPath() {
        if (path == null) {
            try {
                path = new Path(PolylineDecoder.decode(next.polyline.points));
            } catch (NullPointerException e) {
            }
        }
        return path;
    }

    // True when both steps are transit steps whose details match up
    public final boolean isContinuation() {
        boolean continued = false;
        try {
            // Also requires equal headways, the same vehicle name, a departure stop named like the
            // previous arrival stop, and a departure time equal to the previous arrival time. A
            // missing link leaves the result false.
            continued = next.travelMode.equals(previous.travelMode)
                    && TravelMode.TRANSIT.equals(next.travelMode)
                    && previous.transitDetails.headway == next.transitDetails.headway
                    && previous.transitDetails.line.vehicle.name.equals(next.transitDetails.line.vehicle.name)
                    && next.transitDetails.departureStop.name.equals(previous.transitDetails.arrivalStop.name)
                    ? ((Long) next.transitDetails.departureTime.value)
                    .equals(previous.transitDetails.arrivalTime.value) : false;
        } catch (NullPointerException e) {
        }
        return continued;
    }

}
