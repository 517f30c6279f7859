package com.talrelin.android.drawable;

import com.talrelin.android.model.Departure2;

public enum StopPosition {
    END, MIDDLE, START;

    public static StopPosition fromSegment(Departure2 segment) {
        // First maps to START before last is checked, so a segment that is both first and last
        // is START.
        return segment.isFirst ? START : segment.isLast ? END : MIDDLE;
    }
}
