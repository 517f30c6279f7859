/*
 * Request builder bound to the transit URL that exposes one request object per kind of transit
 * query. All nine fields are built with this builder during construction, so every transit request
 * shares the same requester and path, and each field is ready once the constructor returns.
 */
package com.talrelin.android.c.service.transit;

import com.talrelin.android.http.HttpRequester;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.transit.requests.AlertsRequest;
import com.talrelin.android.c.service.transit.requests.FeedRequest;
import com.talrelin.android.c.service.transit.requests.NextTripsRequest;
import com.talrelin.android.c.service.transit.requests.RouteShapesRequest;
import com.talrelin.android.c.service.transit.requests.RoutesRequest;
import com.talrelin.android.c.service.transit.requests.StopDetailsRequest;
import com.talrelin.android.c.service.transit.requests.StopsRequest;
import com.talrelin.android.c.service.transit.requests.TripRequest;
import com.talrelin.android.c.service.transit.requests.ZonesRequest;

public final class TransitService extends RequestBuilder {
  public final AlertsRequest alerts = new AlertsRequest(this);
  public final ZonesRequest zones = new ZonesRequest(this);
  public final NextTripsRequest nextTrips = new NextTripsRequest(this);
  public final RouteShapesRequest routeShapes = new RouteShapesRequest(this);
  public final RoutesRequest routes = new RoutesRequest(this);
  public final StopsRequest stops = new StopsRequest(this);
  public final TripRequest trip = new TripRequest(this);
  public final StopDetailsRequest stopDetails = new StopDetailsRequest(this);
  /**
   * FeedRequest's constructor takes a TransitService rather than any RequestBuilder, so a
   * FeedRequest can only be created against a transit builder.
   */
  public final FeedRequest feed = new FeedRequest(this);

  public TransitService(final HttpRequester client, final String path) {
    super(client, path);
  }
}
