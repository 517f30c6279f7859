package com.talrelin.android.model.visitor;

import com.talrelin.android.model.Route;

public final class StyleLabelSetter extends Visitor {
    private final String label;

    public StyleLabelSetter(String label) {
        this.label = label;
    }

    @Override
    public Object apply(Object o) {
        // Overwrites zoneId on every Route visited, even when one is already set. A null is
        // returned unchanged.
        Route style = (Route) o;
        if (style != null) {
            style.zoneId = label;
        }
        return style;
    }
}
