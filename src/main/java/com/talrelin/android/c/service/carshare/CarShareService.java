/*
 * Request builder bound to the car-share URL. Its cars field is built with this same builder, so
 * car requests reuse this service's requester and path.
 */
package com.talrelin.android.c.service.carshare;

import com.talrelin.android.http.HttpRequester;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.carshare.cars.CarsRequest;

public final class CarShareService extends RequestBuilder {
  public final CarsRequest cars = new CarsRequest(this);

  public CarShareService(final HttpRequester client, final String path) {
    super(client, path);
  }
}
