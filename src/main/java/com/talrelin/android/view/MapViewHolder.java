/*
 * Wraps a Maps MapView so that a fragment can forward lifecycle calls to it even when they arrive
 * before the view exists. Each lifecycle method acts only when mapView is set, and it records the
 * created and resumed flags and the last saved bundle. onViewCreated builds the MapView inside the
 * layout's R.id.map FrameLayout and replays onCreate and onResume if they were missed. onDestroy
 * drops the view, so the next onViewCreated builds a fresh one. attachFragment runs
 * MapsInitializer until a call reports success.
 */
package com.talrelin.android.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.talrelin.android.R;
import com.talrelin.android.provider.MapDelegate;

public final class MapViewHolder implements MapDelegate {

    /**
     * Null until onViewCreated finds a FrameLayout host, and null again after onDestroy.
     */
    private MapView mapView;

    /**
     * Written only by attachFragment. It is read only to skip initializing again after a success.
     */
    private boolean servicesAvailable;
    private boolean created;
    private boolean resumed;
    /**
     * Bundle replayed into a MapView built late. It comes from an onCreate that ran on a live
     * view, or from the latest onSaveInstanceState.
     */
    private Bundle savedState;

    @Override
    public final GoogleMap getMap() {

        // Returns null when there is no view yet or when mapView.getMap throws
        // NullPointerException.
        GoogleMap googleMap = null;

        try {
            if (mapView != null) {
                googleMap = mapView.getMap();
            }

        } catch (NullPointerException e) {
            // no op
        }

        return googleMap;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Before the view exists this does nothing, and the bundle is not stored. A later replay
        // then uses whatever savedState held before.
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
            savedState = savedInstanceState;
            created = true;
        }
    }

    @Override
    public final void attachFragment(Fragment fragment) {

        if (fragment != null && !servicesAvailable) {

            final FragmentActivity activity = fragment.getActivity();
            // If the activity is null, or initialization reports anything other than SUCCESS, the
            // flag stays false and the next attachFragment tries again.
            servicesAvailable =
                     activity != null &&
                     MapsInitializer.initialize(activity) == ConnectionResult.SUCCESS;
        }
    }

    @Override
    public final void onViewCreated(View view) {

        if (view != null) {

            final View mapHost = view.findViewById(R.id.map);

            if (mapHost instanceof FrameLayout) {

                final FrameLayout hostLayout = (FrameLayout)mapHost;

                // A MapView is built only once per holder. The create and resume calls are replayed
                // from the saved flags and savedState.
                if (mapView == null) {

                    mapView = new MapView(hostLayout.getContext());

                    // For example, if the fragment called onCreate while mapView was still null,
                    // created is false and the create is replayed here with savedState.
                    if (!created) {
                        onCreate(savedState);
                    }

                    if (!resumed) {
                        onResume();
                    }
                }

                // addView throws IllegalStateException for a child that already has a parent, so
                // the MapView is first removed from the host it was in before.
                if (mapView.getParent() != null) {
                    // detach from the previous host before re-adding
                    final ViewGroup oldHost = (ViewGroup)mapView.getParent();
                    oldHost.removeView(mapView);
                }

                hostLayout.addView(mapView);
            }
        }
    }

    @Override
    public final void onDestroy() {

        if (mapView != null) {
            mapView.onDestroy();
            // created is reset so that the next MapView gets onCreate replayed. resumed is left as
            // onPause last set it.
            created = false;
            mapView = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
            // The outState bundle becomes the state used by a later replayed onCreate.
            savedState = outState;
        }
    }

    @Override
    public final void onLowMemory() {

        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public final void onPause() {

        if (mapView != null) {
            mapView.onPause();
            // A cleared flag makes the next onViewCreated replay onResume if a new MapView is
            // built.
            resumed = false;
        }
    }

    @Override
    public final void onResume() {

        if (mapView != null) {
            mapView.onResume();
            resumed = true;
        }
    }
}
