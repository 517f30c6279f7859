/*
 * Issues one alerts request for the zone and passes the returned entries through a LabelSetter
 * built for that zone. Unlike most loaders here, it returns null rather than an empty list when
 * the request yields no alert list.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.model.AlertList;
import com.talrelin.android.model.visitor.LabelSetter;

import java.util.List;

/**
 * Fetches a zone's alerts and stamps each entry with the zone.
 */
public final class NamedListLoader implements Task {
    /**
     * Built once per loader and reused on every call.
     */
    private final LabelSetter labelSetter;
    private final String zone;

    public NamedListLoader(String zone) {
        this.zone = zone;
        labelSetter = new LabelSetter(zone);
    }

    @Override
    public final Object call() {
        final AppComponent component = AppComponent.getInstance();
        final AlertList alerts = (AlertList)component.clientSettings.requestQueue.get(component
                .clientSettings.getEndpoint().transit().alerts.fetch(component.deviceId, zone));
        return alerts != null ? (List)labelSetter.applyAll(alerts.entries) : null;
    }
}
