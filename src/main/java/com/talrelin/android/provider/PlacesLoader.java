/*
 * CursorLoader that queries PlacesProvider in the background, passing the search text and, when
 * given, a position as selection arguments.
 */
package com.talrelin.android.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

public final class PlacesLoader extends CursorLoader {

  private final String query;
  private final double longitude;
  private final double latitude;

  public PlacesLoader(Context context, String query) {
    // 0.0, 0.0 stands for no position and is never sent to the provider.
    this(context, query, 0.0, 0.0);
  }

  public PlacesLoader(Context context, String query, double latitude, double longitude) {
    super(context);
    this.query = query;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public Cursor loadInBackground() {
    ContentResolver contentResolver = getContext().getContentResolver();
    String[] args;
    // Both coordinates must be non-zero for the position to be sent; for example latitude 0.0 with
    // longitude 13.4 sends only the query.
    if (latitude != 0.0 && longitude != 0.0) {
      args = new String[] {
          query,
          Double.toString(latitude),
          Double.toString(longitude)
      };
    } else {
      args = new String[] { query };
    }
    return contentResolver.query(PlacesProvider.CONTENT_URI, null, null, args, null);
  }

}
