/*
 * Read-only content provider that answers a place search with a PlacesCursor merging two sources:
 * stored location queries matching the text, converted by StopConverter, followed by remote
 * autocomplete predictions. Remote lookup runs only when AppComponent enables it, an API key is
 * available and the query has at least three characters; a failed request is logged and adds
 * nothing. Writes throw UnsupportedOperationException, and createLoader hands callers a
 * PlacesLoader that queries this provider.
 */
package com.talrelin.android.provider;

import app.maps.client.PlacesAutocompleteBuilder;
import app.maps.client.PlacesAutocompleteResponse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.talrelin.android.AppComponent;
import com.talrelin.android.TalrelinApplication;
import com.talrelin.android.cache.LocationQueriesCacheHolder;
import com.talrelin.android.function.QueryMatcher;
import com.talrelin.android.convert.StopConverter;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesProvider extends ContentProvider {

  /**
   * ContentResolver routes PlacesLoader's queries here only if this authority matches the one the
   * provider is registered under.
   */
  public static final Uri CONTENT_URI = Uri.parse(String.format("content://%s",
      "com.talrelin.android.provider.places"));

  private static final Logger LOG = new Logger("PlacesProvider");

  public static CursorLoader createLoader(Context context, String query) {
    return new PlacesLoader(context, query);
  }

  public static CursorLoader createLoader(Context context, String query, double lat, double lon) {
    return new PlacesLoader(context, query, lat, lon);
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public String getType(Uri uri) {
    return "text/plain";
  }

  private String getApiKey() {
    // Fetched on each query, so a null key simply turns off remote predictions for that query.
    return TalrelinApplication.from(getContext()).getPlacesKey();
  }

  // selectionArgs: query, optionally followed by latitude and longitude.
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    Cursor cursor = null;
    // Without selection arguments the result is null rather than an empty cursor.
    if (selectionArgs != null && selectionArgs.length > 0) {
      String query = selectionArgs[0];
      List<Object> merged = new ArrayList<Object>();
      // Local matches are added first, so they come before remote predictions in the cursor.
      ListUtils.appendTo(searchStops(query), merged);
      // The position is read only when both coordinates follow the query, and non-numeric values
      // make parseDouble throw. Otherwise 0.0, 0.0 is passed, which getRemotePredictions treats as
      // no position.
      if (selectionArgs.length >= 3) {
        double lat = Double.parseDouble(selectionArgs[1]);
        double lon = Double.parseDouble(selectionArgs[2]);
        String apiKey = getApiKey();
        ListUtils.appendTo(getRemotePredictions(apiKey, query, lat, lon), merged);
      } else {
        String apiKey = getApiKey();
        ListUtils.appendTo(getRemotePredictions(apiKey, query, 0.0, 0.0), merged);
      }
      cursor = new PlacesCursor(merged);
    }
    return cursor;
  }

  private List getRemotePredictions(String apiKey,
      String query,
      double lat,
      double lon) {
    // Returns null, not an empty list, when the lookup is skipped or the request fails.
    List predictions = null;
    AppComponent app = AppComponent.getInstance();
    if (app.enableGoogleAutosuggest && apiKey != null) {
      // Queries under three characters, such as "ab", make no network call.
      if (query.length() >= 3) {
        PlacesAutocompleteBuilder builder = new PlacesAutocompleteBuilder();
        builder.useHttps()
            .input(query)
            .key(apiKey);
        // Predictions are requested in the device's current locale.
        Locale locale = getContext().getResources().getConfiguration().locale;
        builder.language(locale);
        // The position bias applies only when both coordinates are non-zero, the same rule
        // PlacesLoader uses.
        if (lat != 0.0 && lon != 0.0) {
          builder.location(lat, lon);
          builder.useDefaultRadius();
        }
        PlacesAutocompleteResponse response = null;
        try {
          response = builder.execute();
        } catch (IOException ioe) {
          LOG.warn(ioe, "#getRemotePredictions query:%s", query);
        }
        predictions = response != null ? response.predictions : null;
      }
    }
    return predictions;
  }

  private List searchStops(String query) {
    // Keeps the cached location queries that match the text, then converts each match into a list
    // item.
    List matches = ListUtils.filter(LocationQueriesCacheHolder.getCache(getContext()).values(),
        new QueryMatcher(query));
    return ListUtils.map(matches, new StopConverter());
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

}
