package com.talrelin.android.listener;

/**
 * Is called with new query text.
 */
public interface TextListener {
    void onQueryChanged(String text);
}
