/*
 * Decodes a JSON-object response body into a StopGroup via a shared ZoneRoutesAdapter. A body that
 * does not begin with '{' produces null. JSON syntax errors are wrapped in IOException without the
 * body text.
 */
package com.talrelin.android.api.handler;

import com.talrelin.android.model.StopGroup;
import com.talrelin.android.json.transit.ZoneRoutesAdapter;
import com.talrelin.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModelHandler extends ResponseParser {

  private static final ZoneRoutesAdapter parser = new ZoneRoutesAdapter();
  
  /** Default constructor */
  public ModelHandler() {
  }

  @Override
  protected final Object parse(InputStream content) throws IOException {
    final String s = IoUtils.readToString(content);
    StopGroup stops = null;
    try {
      // Only the first character decides: "{...}" is decoded, while "" or "[...]" returns null.
      if (isJsonObject(s)) {
        // the actual parse is done by the field adapter
        stops = (StopGroup) parser.decode(new JSONObject(s));
      }
    } catch (JSONException e) {
      // Unlike JsonModelHandler, the message does not include the raw body; only the cause is
      // kept.
      throw new IOException(e);
    }
    return stops;
  }

}
