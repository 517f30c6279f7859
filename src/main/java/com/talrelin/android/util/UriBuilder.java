package com.talrelin.android.util;

import android.net.Uri;

import com.talrelin.android.c.query.QueryParams;

/**
 * Builds a Uri by appending path segments to the base; each append replaces the held Uri.
 */
public final class UriBuilder {

  private final Uri base;
  private Uri uri;

  public UriBuilder(String uri) {
    this(Uri.parse(uri));
  }

  public UriBuilder(Uri base) {
    this.base = base;
    this.uri = base;
  }

  public Uri getUri() {
    return uri;
  }

  // Appends the parameter as two path segments (name, then value); null values are skipped.
  public UriBuilder appendParam(String param, Object value) {
    if (value != null) {
      // Name and value are encoded separately so each stays exactly one segment, matching
      // PathParams.parseSegments.
      uri = Uri.withAppendedPath(uri, QueryParams.encode(param));
      uri = Uri.withAppendedPath(uri, QueryParams.encode(String.valueOf(value)));
    }
    return this;
  }

}
