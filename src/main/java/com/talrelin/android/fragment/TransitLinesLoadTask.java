package com.talrelin.android.fragment;

import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.comparator.ArrivalComparator;
import com.talrelin.android.model.comparator.SequenceComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the transit lines near the stop of a {@link TransitLineAtStopFragment}
 */

final class TransitLinesLoadTask extends TaskRunner {

    /**
     * Container reference
     */
    final TransitLineAtStopFragment fragment;

    /**
     * Constructor
     */
    TransitLinesLoadTask(TransitLineAtStopFragment fragment, Task task) {
        super(task);
        this.fragment = fragment;
    }

    /**
     * Updates the view data using the data loaded
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        List<Departure2> schedules = (List) result;

        // Exclude the current stop
        String stopRouteId = fragment.getStopRouteId();

        // Build the collection of nearby lines, one per route
        SequenceComparator.sort(schedules);
        Map<String, Departure2> importantSchedules = new HashMap<String, Departure2>();
        List<Departure2> nearbyLines = new ArrayList<Departure2>();
        for (Departure2 schedule : schedules) {
            String id = schedule.routeId;
            // Drops the route of the current stop and any later duplicate of a route already kept.
            if ((!stopRouteId.equals(id)) && !(importantSchedules.containsKey(id))) {
                importantSchedules.put(id, schedule);
                nearbyLines.add(schedule);
            }
        }
        // The kept lines are then reordered by arrival for display.
        ArrivalComparator.sort(nearbyLines);

        // Update the data loaded
        fragment.setLines(nearbyLines);
    }
}
