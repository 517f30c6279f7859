/*
 * Reads the response body and, when it is a JSON array, converts it to a list of departures with a
 * shared DepartureAdapter. Any other body yields an empty list, and malformed JSON raises
 * IOException.
 */
package com.talrelin.android.api.handler;

import com.talrelin.android.json.transit.DepartureAdapter;
import com.talrelin.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class ListResultHandler extends ResponseParser {

  private static final DepartureAdapter parser = new DepartureAdapter();
  
  /** Default constructor */
  public ListResultHandler() {
  }

  @Override
  public final Object parse(InputStream content) throws IOException {
    final String s = IoUtils.readToString(content);
    JSONArray array = null;
    List departures;
    try {
      // Empty, null, or non-'[' bodies skip parsing, and the method returns a fresh empty
      // ArrayList instead of null.
      if (isJsonArray(s)) {
        array = new JSONArray(s);
        // the actual parse is done by the field adapter
        departures = parser.toList(array);
      }
      else {
        departures = new ArrayList<>();
      }
    } catch (JSONException e) {
      // The JSONException is preserved as the cause, so the failing position stays available to
      // whoever catches the IOException.
      throw new IOException(e);
    }
    return departures;
  }

}
