package com.talrelin.android.model.visitor;

import app.maps.client.f;

public final class NodeVisitor extends Visitor {
    private final Visitor inner;

    public NodeVisitor(Visitor inner) {
        this.inner = inner;
    }

    @Override
    public Object apply(Object o) {
        // Hands each element of response.a to the inner visitor; a null response or a null list is
        // skipped.
        f response = (f) o;
        if (response != null) {
            if (response.a != null) {
                inner.applyAll(response.a);
            }
        }
        return response;
    }
}
