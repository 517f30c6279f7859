package com.talrelin.android.fragment;

import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Route;
import com.talrelin.android.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link NearbyStopsFragment} task
 * that turns the loaded routes into list items.
 */

final class StopsConversionTask extends TaskRunner {

    /**
     * Container reference
     */
    final NearbyStopsFragment fragment;

    /**
     * Constructor
     */
    StopsConversionTask(NearbyStopsFragment fragment, Task task) {
        super(task);
        this.fragment = fragment;
    }

    /**
     * Updates the view data using the data loaded
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {

        // Wrap each loaded route in a list item
        List<Route> routes = (List<Route>) result;
        // A null or empty result keeps the current items but still ends loading.
        if (!ListUtils.isNullOrEmpty(routes)) {
            List<Departure2> stops = new ArrayList<Departure2>();
            for (Route route : routes) {
                Departure2 stop = new Departure2();
                // Each route is wrapped so the list shows it as a stop row, with its fields copied
                // over.
                stop.parent = route;
                stop.routeId = route.routeId;
                stop.alert = route.alert;
                stop.zoneId = route.zoneId;
                stops.add(stop);
            }

            fragment.setItems(stops);
        }

        // Stop the loading indicator
        fragment.setLoading(false);
    }
}
