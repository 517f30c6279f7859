package com.talrelin.android.model.visitor;

import app.maps.client.o;

public final class ChainVisitor extends Visitor {
    private final Visitor inner;

    public ChainVisitor(Visitor inner) {
        this.inner = inner;
    }

    @Override
    public Object apply(Object o) {
        // Only visits the h collection; a null leg or a null h is skipped.
        o leg = (o) o;
        if (leg != null) {
            if (leg.h != null) {
                inner.applyAll(leg.h);
            }
        }
        return leg;
    }
}
