package com.talrelin.android.model;

/**
 * Coarse-grained lookup grid.
 *
 * @see CellGrid
 * @see FineGrid
 *
 */
public final class CoarseGrid extends CellGrid {

    public CoarseGrid() {
        super(1, 0.01d);
    }

    /**
     * Uses 0.01 degree cells, so 0.256 maps to index 25.
     */
    @Override
    public final int cellIndex(double location) {
        return (int) Math.floor(Math.abs(100d * location));
    }

}
