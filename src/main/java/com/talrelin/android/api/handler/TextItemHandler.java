/*
 * Reads the whole response body as a string and returns what a shared ResponseAdapter's parse
 * makes of it. Unlike the JSON handlers, this handler does no shape check of its own.
 */
package com.talrelin.android.api.handler;

import com.talrelin.android.json.transit.ResponseAdapter;
import com.talrelin.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public final class TextItemHandler extends ResponseParser {

  private static final ResponseAdapter parser = new ResponseAdapter();
  
  public TextItemHandler() {
  }

  @Override
  protected final Object parse(InputStream content) throws IOException {
    String s = IoUtils.readToString(content);
    return parser.parse(s);
  }

}
