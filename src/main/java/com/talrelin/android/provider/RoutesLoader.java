/*
 * CursorLoader that asks RoutesProvider, on a background thread, for routes matching a query
 * string passed as the only selection argument; a null or empty query gets a null cursor back.
 */
package com.talrelin.android.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

public final class RoutesLoader extends CursorLoader {
  private final String query;

  public RoutesLoader(Context context, String query) {
    super(context);
    this.query = query;
  }

  @Override
  public Cursor loadInBackground() {
    ContentResolver contentResolver = getContext().getContentResolver();
    return contentResolver.query(RoutesProvider.CONTENT_URI,
                                 null,
                                 null,
                                 new String[] { query },
                                 null);
  }

}
