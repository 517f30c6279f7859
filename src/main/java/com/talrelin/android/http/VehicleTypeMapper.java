/*
 * Maps the maps client's VehicleType values onto the app's coarser TransitMode groups and returns
 * that group's numeric code.
 */
package com.talrelin.android.http;

import app.maps.client.VehicleType;

import com.talrelin.android.model.TransitMode;

/**
 * Static convenience methods tasked with mapping types from third party
 * libraries to our object model.
 * 
 */
public final class VehicleTypeMapper {

  public static int toVehicleTypeCode(final VehicleType type) {
    final TransitMode transitMode;
    // A null type throws NullPointerException here, because a switch on an enum dereferences it.
    switch (type) {
    // Road vehicles, including share taxis, all count as buses.
    case BUS:
    case INTERCITY_BUS:
    case TROLLEYBUS:
    case SHARE_TAXI:
      transitMode = TransitMode.BUS;
      break;
    // Trams, metro and monorail are light rail, while SUBWAY keeps its own mode.
    case TRAM:
    case METRO_RAIL:
    case MONORAIL:
      transitMode = TransitMode.LIGHT_RAIL;
      break;
    case RAIL:
    case HEAVY_RAIL:
    case COMMUTER_TRAIN:
    case HIGH_SPEED_TRAIN:
      transitMode = TransitMode.TRAIN;
      break;
    case SUBWAY:
      transitMode = TransitMode.SUBWAY;
      break;
    case FERRY:
      transitMode = TransitMode.BOAT;
      break;
    case CABLE_CAR:
      transitMode = TransitMode.CABLE_CAR;
      break;
    case GONDOLA_LIFT:
      transitMode = TransitMode.GONDOLA_LIFT;
      break;
    case FUNICULAR:
      transitMode = TransitMode.FUNICULAR;
      break;
    // Any vehicle type not listed maps to UNKNOWN instead of failing.
    default:
      transitMode = TransitMode.UNKNOWN;
    }

    return transitMode.getCode();
  }

}
