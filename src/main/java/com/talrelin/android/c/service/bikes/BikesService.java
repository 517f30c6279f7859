/*
 * Request builder bound to the bikes URL. Its stations field is built with this same builder, so
 * station requests reuse this service's requester and path.
 */
package com.talrelin.android.c.service.bikes;

import com.talrelin.android.http.HttpRequester;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.bikes.stations.StationsRequest;

public final class BikesService extends RequestBuilder {
  public final StationsRequest stations = new StationsRequest(this);

  public BikesService(final HttpRequester client, final String path) {
    super(client, path);
  }
}
