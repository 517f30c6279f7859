/*
 * Read-only content provider that answers a text query with routes near the device's last known
 * location. It collects nearby routes through NearbyStopsTask, keeps those the TextMatcher
 * accepts, sorts them with QueryMatchComparator and returns them as a RoutesCursor. Writes throw
 * UnsupportedOperationException.
 */
package com.talrelin.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;

import com.talrelin.android.function.TextMatcher;
import com.talrelin.android.loader.NearbyStopsTask;
import com.talrelin.android.listener.LocationProvider;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.comparator.QueryMatchComparator;
import com.talrelin.android.util.ListUtils;

import java.util.List;

public class RoutesProvider extends ContentProvider {

  public static final Uri CONTENT_URI = Uri.parse(String.format("content://%s", "com.talrelin.android.provider.routes"));

  public static CursorLoader createLoader(Context context, String query) {
    return new RoutesLoader(context, query);
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public String getType(Uri uri) {
    return "com.talrelin/transit_line";
  }

  /**
   * Synchronized, so concurrent queries on this provider instance run one at a time.
   */
  @Override
  public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    final Cursor cursor;
    // No arguments, a null query or an empty one all return null, not an empty cursor.
    if (selectionArgs != null && selectionArgs.length > 0) {
      String query = selectionArgs[0];
      if (query != null && query.length() > 0) {
        final TextMatcher matcher = new TextMatcher(query);
        // Collecting, filtering and sorting run on the calling thread, which for RoutesLoader is
        // its background load thread.
        final Location location = LocationProvider.getLastLocation(getContext());
        final NearbyStopsTask task = new NearbyStopsTask(location);
        final List<Route> matches = ListUtils.filter(task.collectNearby(), matcher);
        // The list is sorted in place before it is copied into the cursor, so the row order is the
        // comparator's order.
        ListUtils.sortWith(matches, new QueryMatchComparator(query));
        cursor = new RoutesCursor(matches);
      } else {
        cursor = null;
      }
    } else {
      cursor = null;
    }
    return cursor;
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
