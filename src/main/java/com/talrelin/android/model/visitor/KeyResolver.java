package com.talrelin.android.model.visitor;

import app.maps.client.ai;

public final class KeyResolver extends Visitor {
    /**
     * Prefers e and falls back to d, which may itself be null.
     */
    public static String keyOf(ai line) {
        return line.e == null ? line.d : line.e;
    }

    @Override
    public Object apply(Object o) {
        return (ai) o;
    }
}
