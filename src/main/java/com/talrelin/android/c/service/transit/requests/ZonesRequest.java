/*
 * Builds the request for the list of all zones and reads the reply with a shared
 * ConfigListHandler.
 */
package com.talrelin.android.c.service.transit.requests;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.api.handler.ConfigListHandler;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.ServiceClient;

import org.apache.http.client.ResponseHandler;

public final class ZonesRequest extends ServiceClient {
  private static final ResponseHandler HANDLER = new ConfigListHandler();

  public ZonesRequest(final RequestBuilder builder) {
    super(builder);
  }

  /**
   * Only the base "req" and "did" parameters are sent, with type "all-zones".
   */
  public final UrlRequest fetch(final String deviceId) {
    return execute("all-zones", deviceId, HANDLER);
  }
}
