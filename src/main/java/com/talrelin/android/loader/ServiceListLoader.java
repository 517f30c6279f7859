/*
 * Fetches the tweets endpoint's list for one route id through the shared request queue, returning
 * an empty list instead of null.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;

import java.util.ArrayList;
import java.util.List;

public final class ServiceListLoader implements Task {
    private final String routeId;

    public ServiceListLoader(String route) {
        routeId = route;
    }

    @Override
    public final Object call() {
        final AppComponent component = AppComponent.getInstance();
        final List result = (List)component.clientSettings.requestQueue.get(component
                .clientSettings.getEndpoint().tweets().request.fetch(component.deviceId, routeId));
        // Callers can iterate the result without a null check.
        return result != null ? result : new ArrayList();
    }
}
