package com.talrelin.android.model.visitor;

import app.maps.client.Route;

public final class ItemVisitor extends Visitor {
    private final Visitor inner;

    public ItemVisitor(Visitor inner) {
        this.inner = inner;
    }

    @Override
    public Object apply(Object o) {
        // Hands each element of r.legs to the inner visitor; a null r or a null list is skipped.
        Route r = (Route) o;
        if (r != null) {
            if (r.legs != null) {
                inner.applyAll(r.legs);
            }
        }
        return r;
    }
}
