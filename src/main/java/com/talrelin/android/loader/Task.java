package com.talrelin.android.loader;

/** Interface representing data that can be fetched on a background thread. */
public interface Task {
  /**
   * Does the blocking work and returns its result; the cast is up to the caller.
   */
  Object call();
}
