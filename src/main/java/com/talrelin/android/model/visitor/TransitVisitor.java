package com.talrelin.android.model.visitor;

import app.maps.client.Step;
import app.maps.client.TravelMode;

import java.util.Arrays;

public final class TransitVisitor extends Visitor {
    private final Visitor inner;

    public TransitVisitor(Visitor inner) {
        this.inner = inner;
    }

    @Override
    public Object apply(Object o) {
        // Transit steps hand their single transitDetails to the inner visitor. Every step then recurses into
        // its own steps children with this same visitor.
        Step step = (Step) o;
        if (step != null) {
            if (TravelMode.TRANSIT.equals(step.travelMode)) {
                inner.applyAll(Arrays.asList(step.transitDetails));
            }
            // Recursion depth follows the nesting of steps, and a null steps list is a no-op.
            applyAll(step.steps);
        }
        return step;
    }
}
