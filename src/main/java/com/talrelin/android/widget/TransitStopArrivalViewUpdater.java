/*
 * Runnable that calls refresh on the TransitStopArrivalView it was built with.
 */
package com.talrelin.android.widget;

final class TransitStopArrivalViewUpdater implements Runnable {
    final TransitStopArrivalView view;

    TransitStopArrivalViewUpdater(final TransitStopArrivalView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.refresh();
    }
}
