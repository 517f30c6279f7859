package com.talrelin.android.listener;

/**
 * Lets callers register an ItemListener for the row's clicks.
 */
public interface ItemSelectable {
    void setRowListener(ItemListener itemListener);
}
