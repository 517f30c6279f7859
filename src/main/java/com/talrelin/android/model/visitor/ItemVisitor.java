package com.talrelin.android.model.visitor;

import app.maps.client.ac;

public final class ItemVisitor extends Visitor {
    private final Visitor inner;

    public ItemVisitor(Visitor inner) {
        this.inner = inner;
    }

    @Override
    public Object apply(Object o) {
        // Hands each element of r.c to the inner visitor; a null r or a null list is skipped.
        ac r = (ac) o;
        if (r != null) {
            if (r.c != null) {
                inner.applyAll(r.c);
            }
        }
        return r;
    }
}
