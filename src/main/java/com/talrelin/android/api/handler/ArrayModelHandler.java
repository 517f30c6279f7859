/*
 * Reads the HTTP response body into a string and, when the body is a JSON array, has a shared
 * RouteAdapter turn it into a list. Any other body gives an empty list. Malformed JSON is rethrown
 * as an IOException.
 */
package com.talrelin.android.api.handler;

import com.talrelin.android.json.transit.RouteAdapter;
import com.talrelin.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class ArrayModelHandler extends ResponseParser {

  private static final RouteAdapter parser = new RouteAdapter();
  
  /** Default constructor */
  public ArrayModelHandler() {
  }

  @Override
  protected final Object parse(InputStream content) throws IOException {
    final String s = IoUtils.readToString(content);
    JSONArray array = null;
    List list;
    try {
      // Only the first character is checked, so a body such as " [1]" with a leading space is
      // treated as not an array.
      if (isJsonArray(s)) {
        array = new JSONArray(s);
        // the actual parse is done by the field adapter
        list = parser.toList(array);
      }
      else {
        // An empty or non-array body returns an empty list rather than null, so callers can
        // iterate without a null check.
        list = new ArrayList<>();
      }
    } catch (JSONException e) {
      throw new IOException(e);
    }
    return list;
  }

}
