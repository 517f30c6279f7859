/*
 * Builds stop-detail requests for one stop in a zone and reads the reply with a shared
 * ObjectMapHandler.
 */
package com.talrelin.android.c.service.transit.requests;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.api.handler.ObjectMapHandler;
import com.talrelin.android.c.query.QueryParams;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.ServiceClient;

public final class StopDetailsRequest extends ServiceClient {
  private static final ObjectMapHandler HANDLER = new ObjectMapHandler();

  public StopDetailsRequest(final RequestBuilder builder) {
    super(builder);
  }

  /**
   * Flags come from the current settings, so info and alerts are always 1 while bikes and cars
   * follow the app's feature settings.
   */
  public final UrlRequest fetch(final String deviceId, final String zone, final String stopKey) {
    final QueryParams params = baseParams("stop-details", deviceId);
    params.put("zone", zone);
    params.put("stop", stopKey);
    ServiceFlags.addFlags(params);

    return execute(params, HANDLER);
  }
}
