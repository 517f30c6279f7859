/*
 * Reads the whole response body into a string and returns the result of a shared TripAdapter's
 * parse. No first-character check is made here.
 */
package com.talrelin.android.api.handler;

import com.talrelin.android.json.transit.TripAdapter;
import com.talrelin.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public final class TextRecordHandler extends ResponseParser {

  private static final TripAdapter parser = new TripAdapter();
  
  public TextRecordHandler() {
  }

  @Override
  protected final Object parse(InputStream content) throws IOException {
    String s = IoUtils.readToString(content);
    return parser.parse(s);
  }

}
