package com.talrelin.android.listener;

/**
 * Receives the item of a row that was clicked or long-clicked.
 */
public interface ItemListener {
    void onItemClick(Object item);

    void onItemLongClick(Object item);
}
