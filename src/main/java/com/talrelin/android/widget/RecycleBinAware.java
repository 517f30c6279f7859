/*
 * Lets an object be handed the RecycleBin it should schedule tasks with.
 */
package com.talrelin.android.widget;

public interface RecycleBinAware {
    void setScheduler(RecycleBin scheduler);
}
