/*
 * Notifies the owner of a DestinationDialog that its place was removed from the cache.
 */
package com.talrelin.android.dialog;

public interface DismissCallback {
    void onRemoved();
}
