/*
 * Base for the per-query request classes. Subclasses start from baseParams, add their own keys and
 * pass the result to execute, which hands URL building to the shared RequestBuilder.
 */
package com.talrelin.android.c.service;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.c.query.QueryParams;

import org.apache.http.client.ResponseHandler;

public abstract class ServiceClient {
  private final RequestBuilder builder;

  /**
   * Every request carries its type under "req" and the device id under "did". A null device id
   * stays in the map but is left out of the URL.
   */
  protected static QueryParams baseParams(final String requestType, final String deviceId) {
    final QueryParams params = new QueryParams();
    params.put("req", requestType);
    params.put("did", deviceId);
    return params;
  }

  public ServiceClient(final RequestBuilder builder) {
    this.builder = builder;
  }

  protected final UrlRequest execute(final QueryParams params, final ResponseHandler handler) {
    return builder.create(params, handler);
  }

  protected final UrlRequest execute(final String type, final String deviceId, final ResponseHandler handler) {
    return execute(baseParams(type, deviceId), handler);
  }
}
