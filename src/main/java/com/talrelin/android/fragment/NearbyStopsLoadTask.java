package com.talrelin.android.fragment;

import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;

import java.util.List;

/**
 * A {@link NearbyStopsFragment} task
 * that passes the loaded zones to the fragment.
 */

final class NearbyStopsLoadTask extends TaskRunner {

    /**
     * Container reference
     */
    final NearbyStopsFragment fragment;

    /**
     * Constructor
     */
    NearbyStopsLoadTask(NearbyStopsFragment fragment, Task task) {
        super(task);
        this.fragment = fragment;
    }

    /**
     * Updates the view data using the data loaded
     */
    @Override
    protected final void onPostExecute(Object result) {
        List stopGroups = (List) result;

        // Update the view data using the data loaded
        fragment.setZones(stopGroups);

        fragment.fetchZoneStops();
    }
}
