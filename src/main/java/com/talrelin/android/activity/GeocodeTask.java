/*
 * Resolves coordinates for each given Place that has no location by sending its name to the
 * geocoding service and writing the first result back into that same Place object. Each newly
 * located place is published as progress and stored in the location-query cache on the UI thread.
 * When the work ends, the activity requests a route if its origin and destination both have
 * locations. Otherwise it shows a toast and finishes with RESULT_CANCELED.
 */
package com.talrelin.android.activity;

import android.app.Activity;
import android.os.AsyncTask;

import app.maps.client.GeocodeRequestBuilder;
import app.maps.client.GeocodeResponse;
import app.maps.client.GeocodeResult;

import com.talrelin.android.cache.Cache;
import com.talrelin.android.cache.LocationQueriesCacheHolder;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Place;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.ToastRunnable;

import java.io.IOException;

final class GeocodeTask extends AsyncTask {
  final DirectionsActivity activity;
  final String apiKey;
  
  GeocodeTask(DirectionsActivity activity, String apiKey) {
    this.activity = activity;
    this.apiKey = apiKey;
  }
  
  private Place[] geocodeStops(Place... endpoints) {
    // Places that already have a location are skipped. A failure on one place is only logged, so
    // the loop moves on to the next, and the input array is returned with its elements updated in
    // place.
    for (Place point : endpoints) {
      if (!point.hasLocation()) {
        try {
          String searchQuery = point.name;
          GeocodeRequestBuilder requestBuilder = new GeocodeRequestBuilder().useHttps();
          // The key sent with the request is the one given to the constructor.
          requestBuilder.key(this.apiKey);
          requestBuilder.address(searchQuery);
          GeocodeResponse geocodeResponse = requestBuilder.execute();
          activity.getLogger().debug("#geocode status:%1$s error:%2$s", geocodeResponse.status, geocodeResponse.errorMessage);
          GeocodeResult result = (GeocodeResult)ListUtils.firstOf(geocodeResponse.results);
          // If the result, its geometry or its location is missing, the place stays without a
          // location and is not published.
          if (result != null && result.geometry != null && result.geometry.location != null) {
            point.location = new LatLng2(result.geometry.location.latitude, result.geometry.location.longitude);
            publishProgress(new Place[]{point});
          }
        }
        catch (RuntimeException runtimeErr) {
          activity.getLogger().error(runtimeErr, "#geocode query:%s", point.name);
        }
        catch (IOException ioErr) {
          activity.getLogger().error(ioErr, "#geocode query:%s", point.name);
        }
      }
    }
    return endpoints;
  }
  
  @Override
  protected final Object doInBackground(Object[] params) {
    return geocodeStops((Place[])params);
  }
  
  @Override
  protected final void onCancelled() {
    activity.setLoading(false);
  }
  @Override
  protected final void onPostExecute(Object result) {
    if (!activity.isFinishingOrDestroyed()) {
      // The check reads activity.origin and activity.destination, not the result array. Geocoded
      // locations reach them only when they are the very Place objects the task was given.
      if (activity.origin.hasLocation() && activity.destination.hasLocation()) {
        activity.requestRoute();
      }
      else {
        ToastRunnable.showText(activity.getActivity(), "Failed to geocode search criteria");
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
      }
    }
  }
  @Override
  protected final void onProgressUpdate(Object[] values) {
    Place[] locations = (Place[])values;
    Cache cache = LocationQueriesCacheHolder.getCache(activity.getActivity());
    for (int i = 0; i < locations.length; ++i) {
      cache.put(locations[i]);
    }
  }
}
