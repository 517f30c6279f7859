/*
 * Delivers a loaded list of arrivals to the transit-line-at-stop screen: the wrapped Task runs
 * through TaskRunner, and onPostExecute passes the list result to the fragment held in the content
 * container via setTweets, as long as the activity is still alive.
 */
package com.talrelin.android.activity;

import android.support.v4.app.FragmentManager;

import com.talrelin.android.R;
import com.talrelin.android.fragment.TransitLineAtStopFragment;
import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;

import java.util.List;

final class TransitLineAtStopArrivalsTask extends TaskRunner {
    final TransitLineAtStopActivity activity;

    TransitLineAtStopArrivalsTask(TransitLineAtStopActivity transitLineAtStopActivity, Task task) {
        super(task);
        this.activity = transitLineAtStopActivity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List arrivals = (List) result;
        if (!this.activity.isFinishingOrDestroyed()) {
            FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            // A missing fragment manager or content fragment means the result is silently dropped.
            TransitLineAtStopFragment transitLineAtStopFragment = supportFragmentManager != null ? (TransitLineAtStopFragment) supportFragmentManager.findFragmentById(R.id.content) : null;
            if (transitLineAtStopFragment != null) {
                transitLineAtStopFragment.setTweets(arrivals);
            }
        }
    }
}
