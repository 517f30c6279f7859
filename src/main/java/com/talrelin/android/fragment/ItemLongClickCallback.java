package com.talrelin.android.fragment;

/**
 * Receives the items long-clicked in a {@link ListItemLongClickListener}.
 */

public interface ItemLongClickCallback {

    /**
     * Performs a long click action on the specified item
     *
     * @param item The long-clicked item
     * @return True if the event was consumed; False, otherwise
     */
    boolean onItemLongSelected(Object item);
}
