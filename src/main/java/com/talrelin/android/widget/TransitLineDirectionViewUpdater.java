/*
 * Runnable that calls refreshArrival on the TransitLineDirectionView it was built with, each time
 * it runs.
 */
package com.talrelin.android.widget;

final class TransitLineDirectionViewUpdater implements Runnable {
    final TransitLineDirectionView view;

    TransitLineDirectionViewUpdater(final TransitLineDirectionView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.refreshArrival();
    }
}
