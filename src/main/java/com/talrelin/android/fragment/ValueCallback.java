package com.talrelin.android.fragment;

import java.util.List;

/**
 * Receives loaded values.
 */

public interface ValueCallback {

    /**
     * Receives a value with a progress figure
     */
    void onProgress(Object result, float progress);

    /**
     * Receives a list of loaded items
     */
    void onItemsLoaded(List items, int progress);

}
