package com.talrelin.android.fragment;

/**
 * Receives the items clicked in a {@link ListItemClickListener}.
 */

public interface ItemClickCallback {

    /**
     * Processes an item click event
     *
     * @param result The object on which the click event took place
     */
    void onItemSelected(Object result);
}
