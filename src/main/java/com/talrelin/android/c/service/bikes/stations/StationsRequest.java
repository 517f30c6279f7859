/*
 * Builds bike-station requests for a set of grid cells, and all instances read the responses with
 * one shared JsonArrayHandler.
 */
package com.talrelin.android.c.service.bikes.stations;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.api.handler.JsonArrayHandler;
import com.talrelin.android.c.query.QueryParams;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.ServiceClient;
import com.talrelin.android.model.CellGrid;
import com.talrelin.android.util.ListUtils;

import java.util.Collection;

import org.apache.http.client.ResponseHandler;

public final class StationsRequest extends ServiceClient {
  private static final ResponseHandler HANDLER = new JsonArrayHandler();

  public StationsRequest(final RequestBuilder builder) {
    super(builder);
  }

  /**
   * Sends type "stations", the grid size under "gt" and the group ids joined with commas under
   * "grd". cellGrid must not be null, because its gridSize is read directly.
   */
  public final UrlRequest fetch(final String deviceId, final CellGrid cellGrid, final Collection groups) {
    final QueryParams params = baseParams("stations", deviceId);
    params.put("gt", cellGrid.gridSize);
    params.put("grd", ListUtils.join(groups, ","));
    return execute(params, HANDLER);
  }
}
