/*
 * Draws route shapes on the transit-line-at-stop map after the wrapped Task yields a list of
 * paths. Each non-null path becomes a polyline in its route's colour, or black when it has no
 * route, provided the activity has no direction set or the path's direction id equals it.
 */
package com.talrelin.android.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;

import com.talrelin.android.R;
import com.talrelin.android.fragment.MapFragment;
import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;
import com.talrelin.android.model.Path;

import java.util.List;

final class TransitLineAtStopMapTask extends TaskRunner {
    final TransitLineAtStopActivity activity;

    TransitLineAtStopMapTask(TransitLineAtStopActivity transitLineAtStopActivity, Task task) {
        super(task);
        this.activity = transitLineAtStopActivity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<Path> routePaths = (List<Path>) result;
        if (!this.activity.isFinishingOrDestroyed()) {
            FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            MapFragment mapFragment = supportFragmentManager != null ? (MapFragment) supportFragmentManager.findFragmentById(R.id.map) : null;
            // With no map fragment or a null list nothing is drawn; colours are ORed with
            // 0xff000000, so 0x336699 becomes 0xff336699.
            if (mapFragment != null && routePaths != null) {
                for (Path path : routePaths) {
                    if (path != null && (this.activity.direction == null || this.activity.direction.equals(path.directionId))) {
                        // Force the route colour to be fully opaque.
                        mapFragment.drawPolyline(path.points, (path.route != null ? path.route.color : Color.BLACK) | 0xff000000, false, false);
                    }
                }
            }
        }
    }
}
