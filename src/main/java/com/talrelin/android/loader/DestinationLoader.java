/*
 * Sends one stop-details request for the zone and stop key through the shared request queue, then
 * looks the same key up in the returned map.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.model.LookupMap;
import com.talrelin.android.model.ResultItem;

/**
 * Fetches stop details for a zone and returns the entry stored under the stop key, or null.
 */
public final class DestinationLoader implements Task {
    private final String zone;
    private final String stopKey;

    public DestinationLoader(String zone, String stopKey) {
        this.zone = zone;
        this.stopKey = stopKey;
    }

    @Override
    public final Object call() {
        final AppComponent component = AppComponent.getInstance();
        final LookupMap lookup = (LookupMap) component.clientSettings.requestQueue.get(component
                .clientSettings.getEndpoint().transit().stopDetails.fetch(component.deviceId, zone, stopKey));
        // Null when the request yields no map or the map holds no entry for the key.
        final ResultItem result = lookup != null ? (ResultItem) lookup.get(stopKey) : null;
        return result;
    }
}
