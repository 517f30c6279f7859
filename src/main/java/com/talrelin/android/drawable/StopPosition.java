package com.talrelin.android.drawable;

import com.talrelin.android.model.Departure2;

public enum StopPosition {
    END, MIDDLE, START;

    public static StopPosition fromSegment(Departure2 segment) {
        // Cancelled maps to START before accessibility is checked, so a cancelled accessible
        // segment is START.
        return segment.isCancelled ? START : segment.isAccessible ? END : MIDDLE;
    }
}
