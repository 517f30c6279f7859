package com.talrelin.android.model;

/**
 * Fine-grained lookup grid.
 *
 * @see CellGrid
 * @see CoarseGrid
 *
 */
public final class FineGrid extends CellGrid {

    public FineGrid() {
        super(2, 0.005d);
    }

    /**
     * Uses 0.005 degree cells, with the index scaled by 5. For example, 0.256 gives
     * floor(51.2)=51, which becomes 255.
     */
    @Override
    public final int cellIndex(double location) {
        return 5 * (int) Math.floor(Math.abs(200d * location));
    }

}
