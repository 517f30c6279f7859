package com.talrelin.android.http;

import java.nio.charset.StandardCharsets;

/**
 * Provides basic URL escaping for characters that have special meaning.
 * 
 */
public final class UrlEncoder {
  private static final String CHARS_TO_ESCAPE = " %$&+,/:;=?@<>#\"";
  /**
   * Covers ASCII only; chars of 128 and above are always escaped.
   */
  private static final boolean[] needsEscape = new boolean[128];

  static {
    for (int i = 0, length = CHARS_TO_ESCAPE.length(); i < length; i++) {
      needsEscape[CHARS_TO_ESCAPE.charAt(i)] = true;
    }
  }

  private static char hexDigit(final int x) {
    // Maps 0..15 to '0'..'9' and 'A'..'F'; for example 10 becomes 'A'.
    return (char) (x < 10 ? x + '0' : x + 'A' - 10);
  }

  /**
   * Escapes the specified string as a URL value and writes the result into the
   * specified character array. If any of the characters in the string cannot
   * be used as-is they are replaced with a <code>%</code> character followed
   * by two hex-characters.
   * 
   * @param s String to escape.
   * @param dest Destination buffer for the escaped string.
   * @param index Current position in the buffer.
   * 
   * @return The position in the buffer after the escaped string.
   */
  public static int escapeInto(final String s, final char[] dest, int index) {
    // A null string writes nothing and returns index unchanged.
    if (s != null) {
      for (int i = 0, length = s.length(); i < length; i++) {
        final char c = s.charAt(i);
        // Other chars are escaped as their UTF-8 bytes (a surrogate pair together), so the caller
        // must size dest for up to nine chars per input char.
        if (c >= 0 && c < 128 && !needsEscape[c]) {
          dest[index++] = c;
        } else {
          final int end = Character.isHighSurrogate(c) && i + 1 < length ? i + 2 : i + 1;
          for (final byte b : s.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
            dest[index++] = '%';
            // Example: a space (32) becomes %20, and an e-acute becomes %C3%A9.
            dest[index++] = hexDigit((b & 0xFF) / 16);
            dest[index++] = hexDigit((b & 0xFF) % 16);
          }
          i = end - 1;
        }
      }
    }
    return index;
  }

}
