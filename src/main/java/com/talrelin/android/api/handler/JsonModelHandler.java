/*
 * Decodes a response body that is a JSON object into a single Departure through a shared
 * ZoneTripsAdapter. Any body that does not start with '{' returns null.
 */
package com.talrelin.android.api.handler;

import com.talrelin.android.model.Departure;
import com.talrelin.android.json.transit.ZoneTripsAdapter;
import com.talrelin.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonModelHandler extends ResponseParser {

  private static final ZoneTripsAdapter parser = new ZoneTripsAdapter();
  
  /** Default constructor */
  public JsonModelHandler() {
  }

  @Override
  protected final Object parse(InputStream content) throws IOException {
    final String s = IoUtils.readToString(content);
    Departure departure = null;
    try {
      // An empty body, or one that starts with '[' or whitespace, skips decoding, and the method
      // returns null.
      if (isJsonObject(s)) {
        departure = (Departure) parser.decode(new JSONObject(s));
      }
    } catch (JSONException e) {
      // The raw body text becomes the exception message, so a failed parse shows exactly what the
      // server sent.
      throw new IOException(s, e);
    }
    return departure;
  }

}
