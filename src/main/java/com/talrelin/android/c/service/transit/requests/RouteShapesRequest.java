package com.talrelin.android.c.service.transit.requests;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.api.handler.ListResponseHandler;
import com.talrelin.android.c.query.QueryParams;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.ServiceClient;

import org.apache.http.client.ResponseHandler;

public final class RouteShapesRequest extends ServiceClient {
  private static final ResponseHandler HANDLER = new ListResponseHandler();

  public RouteShapesRequest(final RequestBuilder builder) {
    super(builder);
  }

  /**
   * Fetches the shapes of one route within a zone.
   */
  public final UrlRequest fetch(final String deviceId, final String zone, final String route) {
    final QueryParams params = baseParams("route-shapes", deviceId);
    params.put("zone", zone);
    params.put("route", route);
    return execute(params, HANDLER);
  }
}
