/*
 * Turns coordinates into string cell keys on a grid whose index function each subclass supplies,
 * and offers shared coarse and fine instances. Keys carry hemisphere letters because the indices
 * are built from absolute values.
 */
package com.talrelin.android.model;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

/**
 * Grid of cell keys over geographic regions.
 *
 */
public abstract class CellGrid {

    public static final CellGrid coarse = new CoarseGrid();
    public static final CellGrid fine = new FineGrid();

    public final double cellSize;
    public final int gridSize;

    public CellGrid(int gridSize, double cellSize) {
        this.gridSize = gridSize;
        this.cellSize = cellSize;
    }

    public abstract int cellIndex(double location);

    /**
     * With the coarse grid, (40.7128, -74.006) gives indices 4071 and 7400, so the key is
     * "N4071-W7400".
     */
    public final String cellKey(double lat, double lng) {
        return new StringBuilder()
                .append(lat < 0d ? 'S' : 'N').append(cellIndex(lat))
                .append('-').append(lng < 0d ? 'W' : 'E').append(cellIndex(lng)).toString();
    }

    /**
     * Looks only at the 3x3 block of cells around the center of the bounds, stepping one cellSize
     * each way. The TreeSet drops duplicate keys and returns them sorted.
     */
    public final Collection cellsCovering(LatLngBounds bounds) {
        double lat1 = bounds.southwest.latitude;
        double lng1 = bounds.northeast.longitude;
        double lng2 = bounds.southwest.longitude;
        double lat2 = bounds.northeast.latitude;
        LatLng2 center = new LatLng2((lat1 + lat2) / 2, (lng1 + lng2) / 2);

        // Keys of the center cell and its eight neighbours
        Set keySet = new TreeSet();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                keySet.add(cellKey(center.getLat() + (dy * cellSize),
                        center.getLng() + (dx * cellSize)));
            }
        }
        return keySet;
    }

}
