/*
 * Builds service-alert requests for one zone and reads the reply with a shared JsonObjectHandler.
 */
package com.talrelin.android.c.service.transit.requests;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.api.handler.JsonObjectHandler;
import com.talrelin.android.c.query.QueryParams;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.ServiceClient;

import org.apache.http.client.ResponseHandler;

public final class AlertsRequest extends ServiceClient {
  private static final ResponseHandler HANDLER = new JsonObjectHandler();

  public AlertsRequest(final RequestBuilder builder) {
    super(builder);
  }

  /**
   * Sends type "alrts" with the zone. A null zone is dropped from the URL because buildQuery skips
   * null values.
   */
  public final UrlRequest fetch(final String deviceId, final String zone) {
    final QueryParams params = baseParams("alrts", deviceId);
    params.put("zone", zone);
    return execute(params, HANDLER);
  }
}
