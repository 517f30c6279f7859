/*
 * Lets ActivityCallbacks objects be registered with a host and unregistered again.
 */
package com.talrelin.android.listener;

public interface FragmentHost {
    void register(ActivityCallbacks activityCallbacks);

    void unregister(ActivityCallbacks activityCallbacks);
}
