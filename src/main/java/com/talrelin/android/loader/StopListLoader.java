/*
 * Fetches bike stations for the given grid and cells through the shared request queue in the
 * calling thread. It returns an empty list rather than null, so StopGroupLoader can iterate it
 * directly.
 */
package com.talrelin.android.loader;

import com.talrelin.android.AppComponent;
import com.talrelin.android.model.CellGrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class StopListLoader implements Task {
    private final CellGrid grid;
    private final Collection cells;

    public StopListLoader(CellGrid grid, Collection cells) {
        this.grid = grid;
        this.cells = cells;
    }

    public final List load() {
        final AppComponent component = AppComponent.getInstance();
        final List results = (List)component.clientSettings.requestQueue.get(component
                .clientSettings.getEndpoint().bikes().stations.fetch(component.deviceId, grid, cells));
        return results != null ? results : new ArrayList();
    }

    @Override
    public final Object call() {
        return this.load();
    }
}
