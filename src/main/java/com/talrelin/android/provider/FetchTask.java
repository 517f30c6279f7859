/*
 * Runs a StopLoader fetch off the main thread. The cell ids passed to execute become the list for
 * fetchStops, each returned group is delivered on the main thread, and finishLoading then clears
 * the loader's busy flag.
 */
package com.talrelin.android.provider;

import android.os.AsyncTask;

import com.talrelin.android.model.RouteGroup;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class FetchTask extends AsyncTask<String, Object, Object> {

  final StopLoader owner;

  FetchTask(StopLoader owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected Object doInBackground(String... params) {
    List<String> stopIds = Arrays.asList(params);
    return owner.fetchStops(stopIds);
  }

  @Override
  protected void onCancelled() {
    // Clears the busy flag on cancellation too, so the loader can start another round.
    owner.finishLoading();
  }

  @Override
  protected void onPostExecute(Object result) {
    List<RouteGroup> stopGroups = (List<RouteGroup>) result;
    Iterator<RouteGroup> iterator = stopGroups.iterator();
    while (iterator.hasNext()) {
      RouteGroup stopGroup = iterator.next();
      owner.deliver(stopGroup);
    }
    owner.finishLoading();
  }

}
