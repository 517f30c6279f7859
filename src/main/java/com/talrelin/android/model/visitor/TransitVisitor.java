package com.talrelin.android.model.visitor;

import app.maps.client.ad;
import app.maps.client.ak;

import java.util.Arrays;

public final class TransitVisitor extends Visitor {
    private final Visitor inner;

    public TransitVisitor(Visitor inner) {
        this.inner = inner;
    }

    @Override
    public Object apply(Object o) {
        // Transit steps hand their single i to the inner visitor. Every step then recurses into
        // its own h children with this same visitor.
        ad step = (ad) o;
        if (step != null) {
            if (ak.TRANSIT.equals(step.j)) {
                inner.applyAll(Arrays.asList(step.i));
            }
            // Recursion depth follows the nesting of h, and a null h is a no-op.
            applyAll(step.h);
        }
        return step;
    }
}
