/*
 * Builds requests for one trip in a zone and reads the reply with a shared TextRecordHandler.
 */
package com.talrelin.android.c.service.transit.requests;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.api.handler.TextRecordHandler;
import com.talrelin.android.c.query.QueryParams;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.ServiceClient;

import org.apache.http.client.ResponseHandler;

public final class TripRequest extends ServiceClient {
  private static final ResponseHandler HANDLER = new TextRecordHandler();

  public TripRequest(final RequestBuilder builder) {
    super(builder);
  }

  /**
   * Sends type "trip" with "zone" and "trip". buildQuery drops any null value from the URL.
   */
  public final UrlRequest fetch(final String deviceId, final String zone, final String trip) {
    final QueryParams params = baseParams("trip", deviceId);
    params.put("zone", zone);
    params.put("trip", trip);
    return execute(params, HANDLER);
  }
}
