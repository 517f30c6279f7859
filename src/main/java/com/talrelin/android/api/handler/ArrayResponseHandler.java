/*
 * Turns a JSON-array response body into a list of car-station items through a shared
 * CarStationAdapter. Any other body yields an empty list, and JSON syntax errors surface as
 * IOException.
 */
package com.talrelin.android.api.handler;

import com.talrelin.android.json.transit.CarStationAdapter;
import com.talrelin.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class ArrayResponseHandler extends ResponseParser {

  private static final CarStationAdapter parser = new CarStationAdapter();
  
  /** Default constructor */
  public ArrayResponseHandler() {
  }

  @Override
  protected final Object parse(InputStream content) throws IOException {
    final String s = IoUtils.readToString(content);
    JSONArray array = null;
    List cars;
    try {
      // The branch is chosen by the first character only: "[{...}]" is parsed, while "" or "{...}"
      // falls through to the empty list.
      if (isJsonArray(s)) {
        array = new JSONArray(s);
        cars = parser.toList(array);
      }
      else {
        cars = new ArrayList<>();
      }
    } catch (JSONException e) {
      // JSONException is wrapped so that failures leave handleResponse as IOException, the only
      // checked type it declares.
      throw new IOException(e);
    }
    return cars;
  }

}
