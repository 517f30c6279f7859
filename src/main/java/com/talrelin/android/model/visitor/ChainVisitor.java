package com.talrelin.android.model.visitor;

import app.maps.client.Leg;

public final class ChainVisitor extends Visitor {
    private final Visitor inner;

    public ChainVisitor(Visitor inner) {
        this.inner = inner;
    }

    @Override
    public Object apply(Object o) {
        // Only visits the steps collection; a null leg or null steps are skipped.
        Leg leg = (Leg) o;
        if (leg != null) {
            if (leg.steps != null) {
                inner.applyAll(leg.steps);
            }
        }
        return leg;
    }
}
