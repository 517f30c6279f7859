/*
 * Builds a zone fetch: it starts from the service client's base parameters for the "get" action
 * and device id, adds the zone, and executes with a shared RecordListHandler. The response body
 * therefore parses into a list from PostAdapter.
 */
package com.talrelin.android.api.zone.request;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.api.handler.RecordListHandler;
import com.talrelin.android.c.query.QueryParams;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.ServiceClient;

import org.apache.http.client.ResponseHandler;

public final class ZoneRequest extends ServiceClient {

  /**
   * A single instance serves every request. RecordListHandler has no instance fields, only a
   * static adapter, so sharing it keeps no per-call state.
   */
  private static final ResponseHandler HANDLER = new RecordListHandler();
  
  public ZoneRequest(RequestBuilder builder) {
    super(builder);
  }
  
  public final UrlRequest fetch(String deviceId, String zone) {
    final QueryParams params = baseParams("get", deviceId);
    params.put("zone", zone);
    return execute(params, HANDLER);
  }
}
