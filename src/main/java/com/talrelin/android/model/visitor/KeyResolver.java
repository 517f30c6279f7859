package com.talrelin.android.model.visitor;

import app.maps.client.TransitLine;

public final class KeyResolver extends Visitor {
    /**
     * Prefers shortName and falls back to name, which may itself be null.
     */
    public static String keyOf(TransitLine line) {
        return line.shortName == null ? line.name : line.shortName;
    }

    @Override
    public Object apply(Object o) {
        return (TransitLine) o;
    }
}
