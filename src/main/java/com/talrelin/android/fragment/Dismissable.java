package com.talrelin.android.fragment;

/**
 * Receives a dismiss callback
 */

public interface Dismissable {

    /**
     * Called on dismiss
     */
    void onDismiss();
}
