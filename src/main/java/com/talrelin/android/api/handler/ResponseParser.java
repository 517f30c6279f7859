/*
 * Base for HTTP response handlers. handleResponse first rejects status codes outside 200–399 with
 * an IOException, then hands the entity's content stream to the subclass's parse. The entity is
 * consumed in a finally block whether parse returns or throws. isJsonObject and isJsonArray let
 * subclasses pick a decoding path from the body's first character.
 */
package com.talrelin.android.api.handler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

/**
 * Base for response handlers that check the HTTP status and parse the response body
 * 
 */
public abstract class ResponseParser implements ResponseHandler {

  /** expected MIME type (null means no checking) */
  private final String expectedContentType = null;

  public ResponseParser() {
    this((byte) 0);
  }

  private ResponseParser(byte unused) {
  }

  /**
   * Implementations receive the raw entity stream. It is consumed right after this returns or
   * throws, so it must not be kept for later reading.
   */
  protected abstract Object parse(InputStream content) throws IOException;

  @Override
  public final Object handleResponse(HttpResponse response) throws IOException {
    // Check the response status code
    StatusLine statusLine = response.getStatusLine();
    int code = statusLine.getStatusCode();
    // Accepts 2xx and 3xx responses. For example, 304 passes, while 404 throws "HTTP 404 Not
    // Found" built from the status line.
    if (!(HttpStatus.SC_OK <= code && code < HttpStatus.SC_BAD_REQUEST)) {
      String msg = String.format("HTTP %d %s", code, statusLine.getReasonPhrase());
      throw new IOException(msg);
    }

    if (expectedContentType != null) {
      // Check that the content-type is what we want
      HttpEntity entity = response.getEntity();
      if (entity != null) {
        Header head = entity.getContentType();
        if (head != null) {
          String actual = head.getValue();
          if (!expectedContentType.equals(actual)) {
            throw new IOException(
                String.format("Unexpected response type (expected:%s, was:%s)",
                    expectedContentType, actual));
          }
        }
      }
    }

    HttpEntity entity = response.getEntity();
    // A response without an entity never reaches parse, so the handler returns null even where a
    // subclass would return an empty list.
    if (entity == null) {
      return null;
    } else {
      try {
        return parse(entity.getContent());
      } finally {
        // consumeContent reads any remaining content and releases the connection. This matters
        // when parse stops early or throws.
        entity.consumeContent();
      }
    }
  }

  protected static boolean isJsonObject(String s) {
    // Looks only at the first character, so "{" alone passes, and " {}" with a leading space does
    // not.
    return !isEmpty(s) && (s.charAt(0) == '{');
  }

  protected static boolean isJsonArray(String s) {
    return !isEmpty(s) && (s.charAt(0) == '[');
  }

  /**
   * Null and zero-length strings both count as empty, which lets the two checks above return false
   * for them instead of failing in charAt.
   */
  private static boolean isEmpty(String s) {
    return s == null || s.length() <= 0;
  }

}
