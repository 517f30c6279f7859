/*
 * Geocodes a batch of address strings on a background thread, turning each into a Place.
 * doInBackground casts its arguments to a String array and passes them to fetchLocations. That
 * method queries the geocoding API once per address over HTTPS, using the key taken from the
 * application object. Each place that gets coordinates is published as progress as soon as it is
 * found, and the task's result is the full array.
 */
package com.talrelin.android.http;

import app.maps.client.GeocodeRequestBuilder;
import app.maps.client.GeocodeResult;

import android.content.Context;
import android.os.AsyncTask;

import com.talrelin.android.TalrelinApplication;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Place;
import com.talrelin.android.util.ListUtils;

import java.io.IOException;

/**
 * Attempts to obtain location coordinates for particular locations.
 * 
 */
public class LocationFetchTask extends AsyncTask {

  private final String apiKey;

  /**
   * 
   * @param context Context is required to obtain the API key from
   *        {@link TalrelinApplication}.
   */
  public LocationFetchTask(final Context context) {
    this(TalrelinApplication.from(context).getGeocodeKey());
  }

  /**
   * 
   * @param apiKey API key.
   */
  private LocationFetchTask(final String apiKey) {
    this.apiKey = apiKey;
  }

  private Place[] fetchLocations(final String... addresses) {
    // The result array keeps the input order, so places[i] always belongs to addresses[i], even
    // when its lookup fails.
    final Place[] places = new Place[addresses.length];
    for (int i = 0; i < addresses.length; i++) {
      final String address = addresses[i];
      // The Place is created before the request, so a failed lookup still returns the address
      // without a location.
      places[i] = new Place(address);
      try {
        final GeocodeRequestBuilder request =
            new GeocodeRequestBuilder().useHttps();
        request.key(this.apiKey);
        request.address(address);
        final GeocodeResult result =
            (GeocodeResult) ListUtils.firstOf(request.execute().results);
        // If any link in the result is missing, the place keeps no coordinates and is not
        // published.
        if (result != null && result.geometry != null
            && result.geometry.location != null) {
          places[i].location = new LatLng2(result.geometry.location.latitude,
              result.geometry.location.longitude);
          // Progress is sent per place, so listeners can show found locations before the whole
          // batch ends.
          publishProgress(new Place[] {places[i]});
        }
      } catch (final IOException ex) {
        // the place is returned without a location
      }
    }
    return places;
  }

  @Override
  protected Object doInBackground(final Object[] addresses) {
    return fetchLocations((String[]) addresses);
  }

}
