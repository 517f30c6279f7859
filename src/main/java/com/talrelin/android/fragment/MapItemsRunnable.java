package com.talrelin.android.fragment;

import com.talrelin.android.model.BikeStation;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.RouteGroup;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adds the markers of a {@link RouteGroup} to a {@link BrowseMapFragment}.
 */

final class MapItemsRunnable implements Runnable {

    /**
     * Container
     */
    final BrowseMapFragment fragment;

    /**
     * The stops, bike stations and cars to show
     */
    final RouteGroup result;

    /**
     * Constructor
     */
    MapItemsRunnable(BrowseMapFragment fragment, RouteGroup result) {
        this.fragment = fragment;
        this.result = result;
    }

    /**
     * Adds the markers and refreshes the map
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void run() {

        // Add at most one place marker per position
        Set<LatLng2> addedPlaces = new TreeSet<LatLng2>();
        for (Departure2 stop : (List<Departure2>) result.stops) {
            // Stops that do not match the fragment's filter get no marker and do not reserve
            // their position.
            if (fragment.matchesFilter(stop)) {
                // The position is built from these two string fields of the stop.
                LatLng2 position = LatLng2.fromStrings(stop.latitude, stop.longitude);
                if (!addedPlaces.contains(position)) {
                    addedPlaces.add(position);
                    fragment.addPlaceMarker(stop);
                }
            }
        }

        // Add the bike station and car markers
        for (BikeStation bikeStation : (List<BikeStation>) result.bikeStations) {
            fragment.addBikeStationMarker(bikeStation);
        }
        for (Car car : (List<Car>) result.cars) {
            fragment.addCarMarker(car);
        }

        // Markers are added first, then those outside the view are removed, then the map is shown.
        fragment.removeMarkersOutside();
        fragment.revealMap();
    }
}
