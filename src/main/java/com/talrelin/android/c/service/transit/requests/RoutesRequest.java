package com.talrelin.android.c.service.transit.requests;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.api.handler.ArrayModelHandler;
import com.talrelin.android.c.query.QueryParams;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.ServiceClient;

import org.apache.http.client.ResponseHandler;

public final class RoutesRequest extends ServiceClient {
  private static final ResponseHandler HANDLER = new ArrayModelHandler();

  public RoutesRequest(final RequestBuilder builder) {
    super(builder);
  }

  /**
   * Fetches the routes for a zone.
   */
  public final UrlRequest fetch(final String deviceId, final String zone) {
    final QueryParams params = baseParams("routes", deviceId);
    params.put("zone", zone);
    return execute(params, HANDLER);
  }
}
