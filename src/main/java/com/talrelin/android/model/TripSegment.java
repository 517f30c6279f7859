package com.talrelin.android.model;

import app.maps.client.ad;
import app.maps.client.ag;
import app.maps.client.ak;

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

    public final ad previous;
    public final ad next;

    public Departure origin;
    public Departure destination;

    public boolean first;
    public boolean last;

    private Path2 path;

    private TripSegment(ad from, ad to) {
        this.previous = from;
        this.next = to;
    }

    /**
     * Steps before the first transit step are skipped. Every later step is paired with its
     * predecessor, and the last step also gets a segment with a null next. Example: [walk,
     * transit, walk] gives (walk,transit), (transit,walk), (walk,null).
     */
    public static List pairUp(List steps) {
        List segments = new ArrayList();
        int n = steps.size();
        ad from = null;
        for (int i = 0; i < n; i++) {
            ad to = (ad) steps.get(i);
            // Pairing starts at the first transit step
            if (from != null || ak.TRANSIT.equals(to.j)) {
                segments.add(new TripSegment(from, to));
            }
            // The last step also gets a segment of its own
            if (i == n - 1 && to != null) {
                segments.add(new TripSegment(to, null));
            }
            from = to;
        }
        // Only the outermost segments carry the first and last flags.
        if (!ListUtils.isNullOrEmpty((Collection) segments)) {
            ((TripSegment) ListUtils.getOrNull(segments, 0)).first = true;
            ((TripSegment) ListUtils.lastOf(segments)).last = true;
        }
        return segments;
    }

    /**
     * Prefers the vehicle of the first scheduled stop time and falls back to the step's own data.
     * A null anywhere in either chain yields null.
     */
    public final String getRouteName() {
        String vehicle;
        try {
            vehicle = ((Departure2) ListUtils.getOrNull(destination.stopTimes, 0)).vehicle.shortName;
        } catch (NullPointerException e) {
            try {
                vehicle = ((ag) ListUtils.getOrNull(next.i.g.a, 0)).a;
            } catch (NullPointerException e1) {
                vehicle = null;
            }
        }
        return vehicle;
    }

    /**
     * Same fallback order as getRouteName, using the headsign first.
     */
    public final String getLabel() {
        String name;
        try {
            name = ((Departure2) ListUtils.getOrNull(destination.stopTimes, 0)).headsign;
        } catch (NullPointerException e) {
            try {
                name = next.i.e;
            } catch (NullPointerException e1) {
                name = null;
            }
        }
        return name;
    }

    /**
     * Same fallback order, using the route display name first.
     */
    public final String getShortName() {
        String label;
        try {
            label = ((Departure2) ListUtils.getOrNull(destination.stopTimes, 0)).parent.getDisplayName();
        } catch (NullPointerException e) {
            try {
                label = KeyResolver.apply(next.i.g);
            } catch (NullPointerException e1) {
                label = null;
            }
        }
        return label;
    }

    /**
     * Decoded once and cached. If decoding hits a null, the path stays null and decoding is tried
     * again on the next call.
     */
    public final Path2 getPath() {
        if (path == null) {
            try {
                path = new Path2(PolylineDecoder.decode(next.f.a));
            } catch (NullPointerException e) {
            }
        }
        return path;
    }

    // True when both steps are transit steps whose details match up
    public final boolean isContinuation() {
        // Any null in the compared chains leaves this false.
        boolean continued = false;
        try {
            continued = next.j.equals(previous.j)
                    && ak.TRANSIT.equals(next.j)
                    && previous.i.f == next.i.f
                    && previous.i.g.h.b.equals(next.i.g.h.b)
                    && next.i.c.b.equals(previous.i.a.b)
                    ? ((Long) next.i.d.c)
                    .equals(previous.i.b.c) : false;
        } catch (NullPointerException e) {
        }
        return continued;
    }

}
