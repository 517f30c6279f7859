/*
 * Builds a LookupMap from a JSON-object body whose top-level values are themselves objects. Each
 * key maps to the item a shared TransitItemAdapter decodes from that key's value. A body that is
 * not an object yields an empty map, never null.
 */
package com.talrelin.android.api.handler;

import com.talrelin.android.model.LookupMap;
import com.talrelin.android.json.transit.TransitItemAdapter;
import com.talrelin.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ObjectMapHandler extends ResponseParser {

  private static final TransitItemAdapter stopParser = new TransitItemAdapter();
  
  public ObjectMapHandler() {
  }

  @Override
  protected final Object parse(InputStream content) throws IOException {
    // Created before the shape check, so a non-object body still returns this empty map.
    final LookupMap stops = new LookupMap();
    String s = IoUtils.readToString(content);
    if (isJsonObject(s)) {
      try {
        JSONObject json = new JSONObject(s);
        // Iterates the object's own keys. For {"a":{...},"b":{...}} it makes two puts, under "a"
        // and "b".
        Iterator<?> it = json.keys();
        while (it.hasNext()) {
          String key = String.valueOf(it.next());
          // getJSONObject throws if a value is not an object, e.g. {"a":1}. That aborts the whole
          // parse with an IOException rather than skipping the entry.
          JSONObject itemJson = json.getJSONObject(key);
          // the actual parse is done by the field adapter
          stops.put(key, stopParser.decode(itemJson));
        }
      } catch (JSONException e) {
        throw new IOException(e);
      }
    }
    return stops;
  }

}
