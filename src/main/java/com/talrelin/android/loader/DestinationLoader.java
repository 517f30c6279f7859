package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.model.LookupMap;
import com.talrelin.android.model.ResultItem;

/**
 * Fetches stop details for a city and returns the entry stored under the label, or null.
 */
public final class DestinationLoader implements Task {
    private final String region;
    private final String code;

    public DestinationLoader(String city, String label) {
        region = city;
        code = label;
    }

    @Override
    public final Object call() {
        final AppComponent component = AppComponent.getInstance();
        final LookupMap lookup = (LookupMap) component.clientSettings.requestQueue.get(component
                .clientSettings.getEndpoint().transit().stopDetails.fetch(component.deviceId, region, code));
        // A missing response or a missing key both give null.
        final ResultItem result = lookup != null ? (ResultItem) lookup.get(code) : null;
        return result;
    }
}
