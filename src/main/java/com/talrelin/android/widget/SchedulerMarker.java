/*
 * Declares no methods; it exists only so types can be marked with it.
 */
package com.talrelin.android.widget;

public interface SchedulerMarker {
    // marker interface
}
