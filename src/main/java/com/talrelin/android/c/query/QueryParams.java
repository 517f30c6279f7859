package com.talrelin.android.c.query;

import com.talrelin.android.http.UrlEncoder;
import com.talrelin.android.function.Matcher;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds a URL query from key/value pairs, using one static 8192-char buffer shared by all
 * instances and guarded by synchronizing on that buffer.
 */
public final class QueryParams implements Matcher {
  private static final char[] buffer = new char[8192];

  private final Map<String, String> params;

  /**
   * Escapes a single value through the shared buffer; the lock keeps concurrent callers from
   * overwriting each other's characters.
   */
  public static String encode(final String value) {
    synchronized (buffer) {
      final char[] dest = bufferFor(value == null ? 0 : 9 * value.length());
      return new String(dest, 0, UrlEncoder.escapeInto(value, dest, 0));
    }
  }

  /**
   * The shared buffer, or a new one when size chars may not fit in it.
   */
  private static char[] bufferFor(final int size) {
    return size > buffer.length ? new char[size] : buffer;
  }

  public QueryParams() {
    this(new HashMap<String, String>());
  }

  private QueryParams(final Map<String, String> params) {
    this.params = params;
  }

  /**
   * Doubles are written with six decimal places and a decimal point, so 40.7 becomes "40.700000".
   */
  public final void put(final String key, final double value) {
    put(key, String.format(Locale.US, "%.6f", value));
  }

  public final void put(final String key, final int value) {
    put(key, Integer.toString(value));
  }

  /**
   * A repeated key replaces the earlier value; the map is a HashMap, so parameter order in the
   * query is not fixed.
   */
  public final void put(final String key, final String value) {
    params.put(key, value);
  }

  @Override
  public final boolean matches(final Object other) {
    return true;
  }

  public final String buildQuery(final String servicePath) {
    synchronized (buffer) {
      // A path that already contains '?' gets its parameters appended with '&'.
      boolean firstParam = true;
      int offset = 0;
      // Copies the path unescaped into the buffer; a query that may escape to more than the
      // shared 8192 chars (up to nine per char) gets a buffer of its own.
      int size = servicePath.length();
      if (params != null) {
        for (final Map.Entry<String, String> e : params.entrySet()) {
          size += 2 + 9 * (String.valueOf(e.getKey()).length() + String.valueOf(e.getValue()).length());
        }
      }
      final char[] buffer = bufferFor(size);
      for (int i = 0, len = servicePath.length(); i < len; ++i, ++offset) {
        if (servicePath.charAt(i) == '?') firstParam = false;
        buffer[offset] = servicePath.charAt(i);
      }

      if (params == null) {
        return new String(buffer, 0, offset);
      }

      String value;

      for (final String key : params.keySet()) {
        value = params.get(key);
        // Pairs with a null key or value are left out of the query entirely.
        if (key == null || value == null) continue;

        if (firstParam) {
          firstParam = false;
          buffer[offset++] = '?';
        } else {
          buffer[offset++] = '&';
        }

        offset = UrlEncoder.escapeInto(key, buffer, offset);
        buffer[offset++] = '=';
        offset = UrlEncoder.escapeInto(params.get(key), buffer, offset);
      }

      return new String(buffer, 0, offset);
    }
  }

  @Override
  public final boolean equals(final Object other) {
    // Equality compares only hash codes, so two different maps with the same hash count as equal.
    return (other instanceof QueryParams && hashCode() == other.hashCode());
  }

  @Override
  public final int hashCode() {
    return params != null ? params.hashCode() : 0;
  }
}
