/*
 * Pairs an HTTP requester with one service URL and turns a set of query parameters into a
 * UrlRequest aimed at that URL.
 */
package com.talrelin.android.c.service;

import com.talrelin.android.http.HttpRequester;
import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.c.query.QueryParams;

import org.apache.http.client.ResponseHandler;

public class RequestBuilder {
  private final HttpRequester client;
  private final String path;

  public RequestBuilder(final HttpRequester client, final String path) {
    this.client = client;
    this.path = path;
  }

  /**
   * Null params send the bare path. Otherwise the parameters follow HashMap iteration order in the
   * URL, not the order of the put calls.
   */
  public final UrlRequest create(final QueryParams params, final ResponseHandler handler) {
    return new UrlRequest(client, params != null ? params.buildQuery(path) : path, handler);
  }
}
