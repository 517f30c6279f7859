package com.talrelin.android.loader;

import android.os.AsyncTask;

/**
 * A class to run a Task on another thread.
*/
public class TaskRunner extends AsyncTask {
  private final Task task;

  public TaskRunner(Task task) {
    this.task = task;
  }

  /**
   * Any parameters passed to execute are ignored; all input comes from the task.
   */
  @Override
  protected Object doInBackground(Object[] ignored) {
    return task.call();
  }
}
