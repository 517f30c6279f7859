package com.talrelin.android.listener;

/**
 * Accepts a tab built from an icon resource and a class.
 */
public interface TabRegistry {
    void addTab(int icon, Class cls);
}
