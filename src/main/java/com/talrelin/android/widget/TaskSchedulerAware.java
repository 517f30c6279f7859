/*
 * Lets an object be handed the TaskScheduler it should schedule tasks with.
 */
package com.talrelin.android.widget;

public interface TaskSchedulerAware {
    void setScheduler(TaskScheduler scheduler);
}
