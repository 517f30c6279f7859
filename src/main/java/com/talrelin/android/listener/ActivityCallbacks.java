/*
 * Reports through isActive whether the implementing object is currently active.
 */
package com.talrelin.android.listener;

public interface ActivityCallbacks {
    boolean isActive();
}
