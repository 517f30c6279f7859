package com.talrelin.android.fragment;

import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;
import com.talrelin.android.model.Departure2;

import java.util.List;

/**
 * A {@link NearbyStopsFragment} refresh task
 * that passes the loaded items to the fragment.
 */

final class NearbyStopsRefreshTask extends TaskRunner {

    /**
     * Container reference
     */
    final NearbyStopsFragment fragment;

    /**
     * Constructor
     */
    NearbyStopsRefreshTask(NearbyStopsFragment fragment, Task task) {
        super(task);
        this.fragment = fragment;
    }

    /**
     * Resets loading as false when task is cancelled
     */
    @Override
    protected final void onCancelled() {
        // Update the loading state
        fragment.setLoading(false);
    }

    /**
     * Updates the view data using the data loaded
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        // Update the view data using the data loaded
        List<Departure2> stops = (List) result;
        // The result is passed on even when null; the fragment handles that case.
        fragment.setItems(stops);

        // Update the loading state
        fragment.setLoading(false);
    }
}
