/*
 * Map of string parameters read from a URI's path, where segments alternate name and value, with
 * typed getters that return a default when a name is absent.
 */
package com.talrelin.android.util;

import android.net.Uri;

import app.maps.client.Coordinate;
import com.talrelin.android.model.LatLng2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PathParams extends HashMap<String, String> {

  // Reads the path segments as alternating key/value pairs; a trailing odd segment is ignored.
  public static PathParams parseSegments(Uri uri) {
    final PathParams map = new PathParams();
    final List<String> segments =
        new ArrayList<String>(uri.getPathSegments());
    // Example: /lat/1/lat/2 keeps lat=2, because a repeated name overwrites the earlier value.
    while (!segments.isEmpty() && segments.size() >= 2) {
      final String key = segments.get(0);
      final String value = segments.get(1);
      map.put(key, value);
      segments.remove(0);
      segments.remove(0);
    }
    return map;
  }

  public String getStringOr(String name, String defaultValue) {
    final String value = get(name);
    return value != null ? value : defaultValue;
  }

  public LatLng2 getPointOr(String name, LatLng2 defaultValue) {
    final String value = get(name);
    // A present value is parsed with LatLng2.parse; the default is returned only when the name is
    // absent.
    return value != null ? LatLng2.parse(value) : defaultValue;
  }

  public Coordinate getLatLngOr(String name, Coordinate defaultValue) {
    final String value = get(name);
    // Parsed the same way as getPointOr, then converted to the maps client coordinate type.
    return value != null ? LatLng2.parse(value).toMapsLatLng() : defaultValue;
  }

}
