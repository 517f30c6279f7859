/*
 * Swaps the LinearLayout weights of two views, so the larger weight moves to one or the other as
 * the user scrolls or moves a map. The constructor registers the balancer as scroll listener on
 * the second view, or on the first ScrollView among its direct children. Map centre and camera
 * changes shrink the first view. Scroll position changes shrink one view or the other.
 * lastSwappedId stops the same swap from repeating, and skipNextCameraMove drops the first camera
 * callback.
 */
package com.talrelin.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLngBounds;
import com.talrelin.android.fragment.MapViewportListener;
import com.talrelin.android.widget.OnPositionChangedListener;
import com.talrelin.android.widget.ScrollView;

/**
 * Swaps the layout weights of two views in response to scroll position and map camera changes.
 */
public final class ScrollWeightBalancer implements MapViewportListener, OnPositionChangedListener {

    private final View firstView;
    private final View secondView;

    /**
     * Id of the view that was shrunk last. A swap that would shrink the same view again is
     * refused.
     */
    private int lastSwappedId = 0;
    /**
     * Starts true, so only the first onCameraChanged after construction is ignored.
     */
    private boolean skipNextCameraMove = true;

    public ScrollWeightBalancer(View first, View second) {
        this.firstView = first;
        this.secondView = second;

        // The fields are set before this early return, so swapWeights has to guard against null
        // views itself.
        if (first == null || second == null) {
            return;
        }

        if (second instanceof ScrollView) {
            ((ScrollView)second).setScrollChangedListener(this);

        } else if (second instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup)second;
            View child;

            // Only direct children are searched, and the loop returns after the first ScrollView
            // it finds.
            for (int index = 0; index < group.getChildCount(); index++) {
                child = group.getChildAt(index);
                if (child instanceof ScrollView) {
                    ((ScrollView)child).setScrollChangedListener(this);
                    return;
                }
            }
        }
    }

    /**
     * Gives the smaller weight to first, and does so only when first currently holds the larger
     * one. For example, with first at 2 and second at 1, the weights become 1 and 2, and
     * lastSwappedId takes first's id. The call returns whether a swap happened.
     */
    private boolean swapWeights(final View first, final View second) {

        if (first == null || second == null) {
            return false;
        }

        if (lastSwappedId == first.getId()) {
            return false;
        }

        // Both views must sit in a LinearLayout. Any other params type makes this cast throw
        // ClassCastException.
        final LinearLayout.LayoutParams firstLP =
                (LinearLayout.LayoutParams)first.getLayoutParams();

        final LinearLayout.LayoutParams secondLP =
                (LinearLayout.LayoutParams)second.getLayoutParams();

        if (firstLP.weight > secondLP.weight) {
            final float tmp = firstLP.weight;
            firstLP.weight = secondLP.weight;
            secondLP.weight = tmp;
            first.setLayoutParams(firstLP);
            second.setLayoutParams(secondLP);
            lastSwappedId = first.getId();
            return true;
        }

        return false;
    }

    @Override
    public final void onCenterChanged(double lat, double lng) {
        swapWeights(firstView, secondView);
    }

    @Override
    public final void onCameraChanged(double lat, double lng, float zoom, LatLngBounds bounds) {

        if (skipNextCameraMove) {
            skipNextCameraMove = false;
            return;
        }

        swapWeights(firstView, secondView);
    }

    @Override
    public final void onPositionChanged(int index, int positionOffset) {

        // A zero offset with a negative index shrinks firstView. Every other position shrinks
        // secondView, which gives firstView the larger weight.
        if (positionOffset == 0 && index < 0) {
            swapWeights(firstView, secondView);

        } else {
            swapWeights(secondView, firstView);
        }
    }
}
