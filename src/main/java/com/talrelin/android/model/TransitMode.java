package com.talrelin.android.model;

/**
 * Transit modes identified by their numeric route type codes.
 */
public enum TransitMode {
    
    /**
     * Rank runs opposite to code order for rail modes: LIGHT_RAIL has code 0 but rank 4, so
     * sorting by rank puts BUS (8) ahead of SUBWAY (7).
     */
    LIGHT_RAIL(0, 4),
    SUBWAY(1, 7),
    TRAIN(2, 6),
    BUS(3, 8),
    BOAT(4, 3),
    CABLE_CAR(5, 5),
    GONDOLA_LIFT(6, 2),
    FUNICULAR(7, 1),
    
    /**
     * UNKNOWN has rank 0, the lowest, so unmatched codes sort after every known mode.
     */
    UNKNOWN(9999, 0);
    
    /**
     * Code for this transit type.
     */
    private final int code;
    
    /**
     * Rank to be used for comparison (higher ranks are shown first).
     */
    private final int rank;
    
    /**
     * Creates a new enumeration value for a certain code.
     */
    private TransitMode(int code, int rank) {
        this.code = code;
        this.rank = rank;
    }

    /**
     * Gets the enumeration value for a given code.
     */
    public static TransitMode fromCode(int code) {
        // Linear scan over values(); the first match wins, so codes must stay unique. Any code not
        // listed, such as 8 or a negative number, yields UNKNOWN rather than null.
        for (TransitMode type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Gets the code for this transit type.
     */
    public final int getCode() {
        return code;
    }
    
    /**
     * Gets the rank to be used for comparison (higher ranks will be shown
     * first).
     */
    public final int getRank() {
        return rank;
    }
}
