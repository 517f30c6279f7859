/*
 * Picks the city that appears most often among the zones inside bounds around a point, then
 * returns every zone of that city from the full zone list, not only the ones in bounds. The point
 * may come from raw degrees, a map Coordinate, a Location or a LatLng2, and all lead to the same
 * BoundsMatcher. The result is empty, never null, when nothing is nearby.
 */
package com.talrelin.android.loader;

import android.location.Location;

import com.talrelin.android.function.BoundsMatcher;
import com.talrelin.android.function.CityMatcher;
import com.talrelin.android.function.Matcher;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Mapper;
import com.talrelin.android.util.ListUtils;
import app.maps.client.Coordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MostCommonNearbyLoader implements Task {
    private static final CachedListLoader cache = new CachedListLoader();
    private final Matcher matcher;

    public MostCommonNearbyLoader(double latitude, double longitude) {
        matcher = new BoundsMatcher(latitude, longitude);
    }

    public MostCommonNearbyLoader(Coordinate center) {
        this(center.latitude, center.longitude);
    }

    public MostCommonNearbyLoader(Location place) {
        this(place.getLatitude(), place.getLongitude());
    }

    public MostCommonNearbyLoader(LatLng2 coords) {
        this(coords.getLat(), coords.getLng());
    }

    public final List load() {
        Object city;
        final List nearby;
        nearby = CachedListLoader.loadList();
        city = null;
        {
            // Each zone inside the bounds is mapped to its city by Mapper.
            final List nearbyCities = ListUtils.map(ListUtils.filter(nearby, matcher), Mapper.getInstance());
            if (ListUtils.isNullOrEmpty(nearbyCities)) {
                city = null;
            }
            else {
                // pick the city that occurs most often among the nearby entries
                int most = 0;
                final Map counts = new HashMap();
                for (final Iterator iterator = nearbyCities.iterator(); iterator.hasNext();) {
                    final Object next = iterator.next();
                    Integer count = (Integer)counts.get(next);
                    if (count == null) {
                        count = 0;
                    }
                    final int updated = count.intValue() + 1;
                    counts.put(next, updated);
                    // The strict comparison keeps the first city to reach a count on ties. For A,
                    // B, B, A, B reaches 2 before A does and A's 2 does not beat it, so B wins.
                    if (updated > most) {
                        city = next;
                        most = updated;
                    }
                }
            }
        }
        List result = null;
        if (city != null) {
            // Filters nearby, which is the whole zone list, not the bounded subset.
            result = ListUtils.filter(nearby, new CityMatcher((String)city));
        }
        if (result == null) {
            result = new ArrayList();
        }
        return result;
    }

    @Override
    public final Object call() {
        return this.load();
    }
}
