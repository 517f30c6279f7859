package com.talrelin.android.model.visitor;

import app.maps.client.DirectionsResponse;

public final class NodeVisitor extends Visitor {
    private final Visitor inner;

    public NodeVisitor(Visitor inner) {
        this.inner = inner;
    }

    @Override
    public Object apply(Object o) {
        // Hands each element of response.routes to the inner visitor; a null response or a null list is
        // skipped.
        DirectionsResponse response = (DirectionsResponse) o;
        if (response != null) {
            if (response.routes != null) {
                inner.applyAll(response.routes);
            }
        }
        return response;
    }
}
