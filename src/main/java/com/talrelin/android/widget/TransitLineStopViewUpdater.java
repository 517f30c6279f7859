/*
 * Runnable that calls refresh on the TransitLineStopView it was built with.
 */
package com.talrelin.android.widget;

final class TransitLineStopViewUpdater implements Runnable {
    final TransitLineStopView view;

    TransitLineStopViewUpdater(final TransitLineStopView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.refresh();
    }
}
