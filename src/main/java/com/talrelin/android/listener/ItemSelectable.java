package com.talrelin.android.listener;

/**
 * Lets callers register an ItemListener for results and errors.
 */
public interface ItemSelectable {
    void addCallback(ItemListener itemListener);
}
