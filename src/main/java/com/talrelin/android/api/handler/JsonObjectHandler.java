/*
 * Decodes a JSON-object response body into an AlertList through a shared AlertsAdapter. Bodies
 * that are not objects yield null, and syntax errors are rethrown with the body text as the
 * message.
 */
package com.talrelin.android.api.handler;

import com.talrelin.android.model.AlertList;
import com.talrelin.android.json.transit.AlertsAdapter;
import com.talrelin.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObjectHandler extends ResponseParser {

  private static final AlertsAdapter parser = new AlertsAdapter();
  
  /** Default constructor */
  public JsonObjectHandler() {
  }

  @Override
  protected final Object parse(InputStream content) throws IOException {
    final String s = IoUtils.readToString(content);
    AlertList alerts = null;
    try {
      // Only a body whose first character is '{' is decoded. Everything else leaves alerts as
      // null.
      if (isJsonObject(s)) {
        alerts = (AlertList) parser.decode(new JSONObject(s));
      }
    } catch (JSONException e) {
      // The message carries the full response text, which helps in diagnosing malformed server
      // output.
      throw new IOException(s, e);
    }
    return alerts;
  }
}
