/*
 * Builds "next-trips" requests in four forms: by zone and route, the same plus a position, a timed
 * form for one stop and direction, and a form derived from a trip leg. The first two read replies
 * with a TextItemHandler, the last two with a JsonModelHandler. The caller passes the flag mask
 * for every form except fetchTimed, which reads it from the current settings through ServiceFlags.
 */
package com.talrelin.android.c.service.transit.requests;

import app.maps.client.TimeValue;
import app.maps.client.TransitAgency;
import app.maps.client.TransitDetails;
import app.maps.client.TransitStop;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.http.VehicleTypeMapper;
import com.talrelin.android.api.handler.JsonModelHandler;
import com.talrelin.android.api.handler.TextItemHandler;
import com.talrelin.android.c.query.QueryParams;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.ServiceClient;
import com.talrelin.android.model.visitor.KeyResolver;

import org.apache.http.client.ResponseHandler;

public final class NextTripsRequest extends ServiceClient {
  private static final ResponseHandler HANDLER = new TextItemHandler();
  private static final ResponseHandler TIMED_HANDLER = new JsonModelHandler();

  /**
   * Shared start of the zone-and-route forms: type "next-trips" plus "zone" and "route".
   */
  private static QueryParams newParams(final String deviceId, final String zone, final String route) {
    final QueryParams params = baseParams("next-trips", deviceId);
    params.put("zone", zone);
    params.put("route", route);
    return params;
  }

  /**
   * Writes all four flag parameters from the mask, each one as 1 or 0.
   */
  private static QueryParams paramsWithFlags(final String deviceId, final String zone, final String route, final int flags) {
    final QueryParams params = newParams(deviceId, zone, route);
    ServiceFlags.addFlags(params, flags);
    return params;
  }

  public NextTripsRequest(final RequestBuilder builder) {
    super(builder);
  }

  /**
   * Same as fetch plus the position. Through put(double), a latitude of 45.5 is sent as
   * "45.500000".
   */
  public final UrlRequest fetchNearby(final String deviceId, final String zone, final String route, final double latitude, final double longitude, final int flags) {
    final QueryParams params = paramsWithFlags(deviceId, zone, route, flags);
    params.put("lat", latitude);
    params.put("lon", longitude);
    return execute(params, HANDLER);
  }

  public final UrlRequest fetch(final String deviceId, final String zone, final String route, final int flags) {
    final QueryParams params = paramsWithFlags(deviceId, zone, route, flags);
    return execute(params, HANDLER);
  }

  /**
   * Unlike the other forms, the flags here come from the current app settings rather than the
   * caller, so info and alerts are always 1. max is sent as a plain integer.
   */
  public final UrlRequest fetchTimed(final String deviceId, final String zone, final String route, final String stop,
                                     final String direction, final int max) {
    final QueryParams params = newParams(deviceId, zone, route);
    params.put("stop", stop);
    params.put("dir", direction);
    ServiceFlags.addFlags(params);
    params.put("max", max);
    return execute(params, TIMED_HANDLER);
  }

  /**
   * Builds the query from a trip leg instead of a zone. No "zone" is sent and "max" is fixed at 5.
   * Any field that is null is left out, either by a guard here or because buildQuery skips null
   * values, as with a null headsign.
   */
  public final UrlRequest fetchByTrip(final String deviceId, final TransitDetails trip, final boolean departure,
                                      final int flags) {
    final QueryParams params = baseParams("next-trips", deviceId);
    params.put("headsign", trip.headsign);
    params.put("max", 5);

    if (trip.line != null) {
      params.put("route", KeyResolver.keyOf(trip.line));
      // Only the first agency's name is sent.
      if (trip.line.agencies != null && !trip.line.agencies.isEmpty())
        params.put("agency", ((TransitAgency) trip.line.agencies.get(0)).name);
      if (trip.line.vehicle != null && trip.line.vehicle.type != null)
        params.put("rtype", VehicleTypeMapper.toVehicleTypeCode(trip.line.vehicle.type));
    }

    // Departure chooses the stop and time where the trip arrives, i.e. where the next leg departs;
    // otherwise the trip's own departure stop and time are used.
    final TransitStop stop = departure ? trip.arrivalStop : trip.departureStop;
    final TimeValue time = departure ? trip.arrivalTime : trip.departureTime;

    if (stop != null) {
      params.put("stopname", stop.name);
      if (stop.location != null) {
        params.put("lat", stop.location.latitude);
        params.put("lon", stop.location.longitude);
      }
    }

    if (time != null && time.value != null) {
      // time.value must hold a Long; any other type makes this cast throw a ClassCastException.
      params.put("deptime", ((Long) time.value).toString());
    }

    ServiceFlags.addFlags(params, flags);

    return execute(params, TIMED_HANDLER);
  }
}
