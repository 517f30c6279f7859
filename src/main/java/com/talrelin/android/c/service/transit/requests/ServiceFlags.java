/*
 * Maps four request options to bit values and writes them to a query as four 0/1 parameters.
 * currentFlags builds a mask from the app settings, and addFlags turns any mask into the "info",
 * "alerts", "cars" and "bikes" parameters.
 */
package com.talrelin.android.c.service.transit.requests;

import com.talrelin.android.AppComponent;
import com.talrelin.android.TravelModeSettings;
import com.talrelin.android.c.query.QueryParams;

public final class ServiceFlags {
  public static final ServiceFlags INFO = new ServiceFlags(1);
  public static final ServiceFlags ALERTS = new ServiceFlags(2);
  public static final ServiceFlags BIKES = new ServiceFlags(4);
  public static final ServiceFlags CARS = new ServiceFlags(8);

  /**
   * Info and alerts are always set (1|2 = 3). Bikes adds 4 and the car setting adds 8, so both
   * enabled give 15. The settings are read from the AppComponent instance on every call.
   */
  public static int currentFlags() {
    ServiceFlags flags = INFO.combine(ALERTS);

    final TravelModeSettings settings = AppComponent.getInstance().featureFlags;

    if (settings.bikesEnabled) flags = flags.combine(BIKES);
    if (settings.car2goEnabled) flags = flags.combine(CARS);

    return flags.flags;
  }

  public final int flags;

  private ServiceFlags(final int flags) {
    this.flags = flags;
  }

  private ServiceFlags combine(final ServiceFlags other) {
    return new ServiceFlags(this.flags | other.flags);
  }

  private boolean includes(final int flags) {
    return (this.flags & flags) != 0;
  }

  /**
   * Each parameter is 1 when its bit is set in the mask. For example, flags 5 (1|4) give info=1,
   * alerts=0, cars=0 and bikes=1.
   */
  public static void addFlags(final QueryParams params, final int flags) {
    params.put("info", INFO.includes(flags) ? 1 : 0);
    params.put("alerts", ALERTS.includes(flags) ? 1 : 0);
    params.put("cars", CARS.includes(flags) ? 1 : 0);
    params.put("bikes", BIKES.includes(flags) ? 1 : 0);
  }

  public static void addFlags(final QueryParams params) {
    addFlags(params, currentFlags());
  }
}
