/*
 * Builds "stops" requests in two forms, around a position or for a set of grid cells, and both
 * forms read the reply with one shared ListResultHandler.
 */
package com.talrelin.android.c.service.transit.requests;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.api.handler.ListResultHandler;
import com.talrelin.android.c.query.QueryParams;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.ServiceClient;
import com.talrelin.android.model.CellGrid;
import com.talrelin.android.util.ListUtils;

import java.util.Collection;

import org.apache.http.client.ResponseHandler;

public final class StopsRequest extends ServiceClient {
  private static final ResponseHandler HANDLER = new ListResultHandler();

  public StopsRequest(final RequestBuilder builder) {
    super(builder);
  }

  /**
   * Coordinates go out with six decimals through put(double). The distance is sent under "dM" as a
   * plain integer.
   */
  public final UrlRequest fetchNearby(final String deviceId, final double latitude, final double longitude,
                                      final int distance) {
    final QueryParams params = baseParams("stops", deviceId);
    params.put("lat", latitude);
    params.put("lon", longitude);
    params.put("dM", distance);
    return execute(params, HANDLER);
  }

  /**
   * Grid form: the grid size goes under "gt" and the group ids, joined with commas, under "grd".
   * cellGrid must not be null.
   */
  public final UrlRequest fetchInGroups(final String deviceId, final CellGrid cellGrid, final Collection groups) {
    final QueryParams params = baseParams("stops", deviceId);
    params.put("gt", cellGrid.gridSize);
    params.put("grd", ListUtils.join(groups, ","));
    return execute(params, HANDLER);
  }
}
