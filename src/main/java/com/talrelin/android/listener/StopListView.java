package com.talrelin.android.listener;

import com.talrelin.android.model.StopInfo;

/**
 * A view of stops that refreshes and shows one stop at an index.
 */
public interface StopListView {
    void refresh();

    void showStop(StopInfo stopInfo, int index);
}
