/*
 * Runs a Task and shows a CitySelectorDialog over the list it returns. Picks go to a
 * NearbyStopsQueryListener, which reaches back to the fragment through this runner.
 */
package com.talrelin.android.fragment;

import android.support.v4.app.FragmentActivity;

import com.talrelin.android.dialog.CitySelectorDialog;
import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;

import java.util.List;

final class NearbyStopsTask extends TaskRunner {
    final NearbyStopsFragment fragment;

    NearbyStopsTask(NearbyStopsFragment fragment, Task task) {
        super(task);
        this.fragment = fragment;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List data = (List) result;
        CitySelectorDialog dialog = new CitySelectorDialog(data, 0, new NearbyStopsQueryListener(this));
        FragmentActivity activity = fragment.getActivity();
        // The fragment may have been detached by the time the task finishes; getActivity then
        // returns null and no dialog is shown.
        if (activity != null) {
            dialog.show(activity);
        }
    }
}
