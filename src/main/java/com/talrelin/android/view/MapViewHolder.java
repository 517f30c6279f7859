package com.talrelin.android.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.q;
import com.talrelin.android.R;
import com.talrelin.android.provider.MapDelegate;

public final class MapViewHolder implements MapDelegate {

    private MapView mapView;

    private boolean servicesAvailable;
    private boolean created;
    private boolean resumed;
    private Bundle savedState;

    @Override
    public final c getMap() {

        c googleMap = null;

        // A NullPointerException thrown while fetching the map is turned into a null result.
        try {
            if (mapView != null) {
                googleMap = mapView.a();
            }

        } catch (NullPointerException e) {
            // no op
        }

        return googleMap;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Does nothing until onViewCreated has built the MapView, so an early call leaves created
        // false.
        if (mapView != null) {
            mapView.a(savedInstanceState);
            savedState = savedInstanceState;
            created = true;
        }
    }

    @Override
    public final void attachFragment(Fragment fragment) {

        // Availability is checked only while still false; a positive result sticks for the
        // holder's lifetime.
        if (fragment != null && !servicesAvailable) {

            final FragmentActivity activity = fragment.i();
            servicesAvailable =
                     activity != null &&
                     q.a(activity) == ConnectionResult.SUCCESS;
        }
    }

    @Override
    public final void onViewCreated(View view) {

        if (view != null) {

            final View mapHost = view.findViewById(R.id.map);

            if (mapHost instanceof FrameLayout) {

                final FrameLayout hostLayout = (FrameLayout)mapHost;

                // A MapView is built only once per holder. The create and b() calls are replayed
                // from the saved flags and savedState.
                if (mapView == null) {

                    mapView = new MapView(hostLayout.getContext());

                    if (!created) {
                        onCreate(savedState);
                    }

                    if (!resumed) {
                        onLowMemory();
                    }
                }

                // A View can have only one parent. addView throws if the map is still attached to
                // an earlier host, so it is detached first.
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
    public final void onResume() {

        // This nulls mapView and clears created, so the next onViewCreated builds a new MapView.
        if (mapView != null) {
            mapView.d();
            created = false;
            mapView = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // The outState bundle is kept and later replayed into onCreate for a newly built MapView.
        if (mapView != null) {
            mapView.b(outState);
            savedState = outState;
        }
    }

    @Override
    public final void onPause() {

        if (mapView != null) {
            mapView.e();
        }
    }

    @Override
    public final void onDestroy() {

        if (mapView != null) {
            mapView.c();
            resumed = false;
        }
    }

    @Override
    public final void onLowMemory() {

        if (mapView != null) {
            mapView.b();
            resumed = true;
        }
    }
}
