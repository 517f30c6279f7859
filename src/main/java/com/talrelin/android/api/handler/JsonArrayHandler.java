/*
 * Converts a JSON-array response body into a list of bike-station items with a shared
 * BikeStationAdapter. Bodies that are not arrays give an empty list. Parse errors are rethrown as
 * IOException.
 */
package com.talrelin.android.api.handler;

import com.talrelin.android.json.transit.BikeStationAdapter;
import com.talrelin.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonArrayHandler extends ResponseParser {

  private static final BikeStationAdapter parser = new BikeStationAdapter();
  
  /** Default constructor */
  public JsonArrayHandler() {
  }

  @Override
  protected final Object parse(InputStream content) throws IOException {
    final String s = IoUtils.readToString(content);
    JSONArray array = null;
    List bikes;
    try {
      // The test looks at the first character only. "[]" therefore parses to whatever the adapter
      // returns for an empty array, while "" gives a new empty ArrayList.
      if (isJsonArray(s)) {
        array = new JSONArray(s);
        // the actual parse is done by the field adapter
        bikes = parser.toList(array);
      }
      else {
        bikes = new ArrayList<>();
      }
    } catch (JSONException e) {
      // Wrapping keeps JSON failures inside the IOException contract of parse and handleResponse.
      throw new IOException(e);
    }
    return bikes;
  }

}
