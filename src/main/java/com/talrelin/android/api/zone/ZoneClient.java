/*
 * RequestBuilder bound to an HttpRequester and a base path. It exposes a ZoneRequest built on
 * itself through the public request field.
 */
package com.talrelin.android.api.zone;

import com.talrelin.android.http.HttpRequester;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.api.zone.request.ZoneRequest;

public final class ZoneClient extends RequestBuilder {
  /**
   * Field initialisers run after super(client, path) returns, so the builder handed to ZoneRequest
   * is already constructed.
   */
  public final ZoneRequest request = new ZoneRequest(this);

  public ZoneClient(HttpRequester client, String path) {
    super(client, path);
  }
}
