/*
 * Builds car requests for a set of grid cells, and all instances read the responses with one
 * shared ArrayResponseHandler.
 */
package com.talrelin.android.c.service.carshare.cars;

import com.talrelin.android.http.UrlRequest;
import com.talrelin.android.api.handler.ArrayResponseHandler;
import com.talrelin.android.c.query.QueryParams;
import com.talrelin.android.c.service.RequestBuilder;
import com.talrelin.android.c.service.ServiceClient;
import com.talrelin.android.model.CellGrid;
import com.talrelin.android.util.ListUtils;

import java.util.Collection;

import org.apache.http.client.ResponseHandler;

public final class CarsRequest extends ServiceClient {
  private static final ResponseHandler HANDLER = new ArrayResponseHandler();

  public CarsRequest(final RequestBuilder builder) {
    super(builder);
  }

  /**
   * Sends type "cars", the grid size under "gt" and the group ids joined with commas under "grd".
   * cellGrid must not be null, because its gridSize is read directly.
   */
  public final UrlRequest fetch(final String deviceId, final CellGrid cellGrid, final Collection groups) {
    final QueryParams params = baseParams("cars", deviceId);
    params.put("gt", cellGrid.gridSize);
    params.put("grd", ListUtils.join(groups, ","));
    return execute(params, HANDLER);
  }
}
