/*
 * In-memory cursor with an id and a description column, filled from prediction objects, plus a
 * helper that reads the description back from the current row of any cursor.
 */
package com.talrelin.android.provider;

import app.maps.client.Prediction;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.talrelin.android.util.CursorUtils;

import java.util.Iterator;
import java.util.List;

public final class PlacesCursor extends MatrixCursor {

  private static final String[] COLUMNS = { "_id", "description" };

  public PlacesCursor() {
    super(COLUMNS);
  }

  private PlacesCursor(int initialCapacity) {
    super(COLUMNS, initialCapacity);
  }

  /**
   * Every item is read as a Prediction. The row id is the description's hash, so equal
   * descriptions share an id, and a null list gives an empty cursor.
   */
  public PlacesCursor(List<?> predictions) {
    this(predictions != null ? predictions.size() : 0);
    if (predictions != null) {
      Iterator<Prediction> iterator = (Iterator<Prediction>) (Iterator<?>) predictions.iterator();
      while (iterator.hasNext()) {
        Prediction prediction = iterator.next();
        MatrixCursor.RowBuilder builder = newRow();
        builder.add(Long.valueOf(prediction.description.hashCode()));
        builder.add(prediction.description);
      }
    }
  }

  public static String getDescription(Cursor cursor) {
    // A null cursor gives null instead of a lookup.
    return cursor == null ? null : CursorUtils.getStringOrNull(cursor, "description");
  }

}
