/*
 * In-memory cursor with one row per Route holding its id, name, colors, type and zone, plus
 * readRoute to rebuild a Route from the current row. Writing and reading use the same column
 * names, so a Route comes back from a round trip unchanged except that its colors are opaque.
 */
package com.talrelin.android.provider;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.talrelin.android.model.Route;
import com.talrelin.android.util.CursorUtils;

import java.util.Iterator;
import java.util.List;

public final class RoutesCursor extends MatrixCursor {

  /**
   * This order fixes the order in which the constructor must add each row's values.
   */
  private static final String[] COLUMNS = {
    "_id",
    "route_id",
    "route_name",
    "route_background_color",
    "route_foreground_color",
    "route_type",
    "zone_key",
  };

  public RoutesCursor() {
    super(COLUMNS);
  }

  private RoutesCursor(int initialCapacity) {
    super(COLUMNS, initialCapacity);
  }

  // Colors are stored and read with the alpha channel forced to opaque.
  public RoutesCursor(List<?> routes) {
    // A null list yields an empty cursor; the size only pre-sizes the row storage.
    this(routes != null ? routes.size() : 0);
    if (routes != null) {
      Iterator<Route> iterator = (Iterator<Route>) (Iterator<?>) routes.iterator();
      while (iterator.hasNext()) {
        Route route = iterator.next();
        MatrixCursor.RowBuilder builder = newRow();
        // The row id is the route id's hash, so routeId must be non-null and two routes can share
        // a row id.
        builder.add(Long.valueOf(route.routeId.hashCode()));
        builder.add(route.routeId);
        builder.add(route.shortName);
        // Fields go in COLUMNS order; color fills the background column and textColor the
        // foreground. Example: 0x00336699 becomes 0xFF336699.
        builder.add(Integer.valueOf(route.color | 0xFF000000));
        builder.add(Integer.valueOf(route.textColor | 0xFF000000));
        builder.add(route.typeCode);
        builder.add(route.zoneId);
      }
    }
  }

  public static Route readRoute(Cursor cursor) {
    Route route;
    // A null cursor gives null. Otherwise fields come from the current row, with missing strings
    // read as null and missing colors as 0 before the alpha is added, so a missing color reads as
    // opaque black, 0xFF000000.
    if (cursor == null) {
      route = null;
    } else {
      route = new Route();
      route.routeId = CursorUtils.getStringOrNull(cursor, "route_id");
      route.shortName = CursorUtils.getStringOrNull(cursor, "route_name");
      route.color = CursorUtils.getIntOrZero(cursor, "route_background_color") | 0xFF000000;
      route.textColor = CursorUtils.getIntOrZero(cursor, "route_foreground_color") | 0xFF000000;
      route.typeCode = CursorUtils.getStringOrNull(cursor, "route_type");
      route.zoneId = CursorUtils.getStringOrNull(cursor, "zone_key");
    }
    return route;
  }

}
