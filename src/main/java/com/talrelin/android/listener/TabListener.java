package com.talrelin.android.listener;

/**
 * Adds its tabs to the given TabRegistry when populate is called.
 */
public interface TabListener {
    void populate(TabRegistry tabRegistry);
}
