/*
 * Fluent builder for an ACTION_VIEW intent with a fixed MIME type. Each parameter setter appends a
 * named value to the URI builder and puts the same value into an extra. The intent's data is
 * replaced with the accumulated URI only when build or start is called.
 */
package com.talrelin.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talrelin.android.IntentExtras;
import com.talrelin.android.model.Bookmark;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.util.UriBuilder;

// Builds a view intent whose data URI and extras both carry the stop parameters.
public final class StopIntentBuilder {
  /**
   * A single Intent is reused: every build or start call hands out or launches this same object,
   * with its data reset first.
   */
  private Intent intent;
  private String mimeType;
  private UriBuilder uriBuilder;
  
  public StopIntentBuilder(String baseUri, String mimeType) {
    Uri intentUri = Uri.parse(baseUri);
    uriBuilder = new UriBuilder(intentUri);
    this.mimeType = mimeType;
    intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(intentUri, mimeType);
  }
  
  private Intent buildIntent() {
    intent.setDataAndType(uriBuilder.getUri(), mimeType);
    return intent;
  }
  
  /**
   * A null location is skipped entirely, unlike the string setters, which append and store
   * whatever they are given.
   */
  public final StopIntentBuilder setLocation(LatLng2 location) {
    if (location != null) {
      uriBuilder.appendParam("location", location);
      IntentExtras.putLocation(intent, "com.talrelin.extra.LOCATION", location);
    }
    return this;
  }
  public final StopIntentBuilder setTransitLine(Departure2 departure) {
    // Copies zone, route, stop and direction from the departure, in that order. The departure must
    // be non-null.
    return setZone(departure.zoneId).setRoute(departure.routeId).setStop(departure.stopId).setDirection(departure.direction);
  }
  
  /**
   * String.valueOf turns a null title into the text "null".
   */
  public final StopIntentBuilder setTitle(Object titleObj) {
    intent.putExtra(Intent.EXTRA_TITLE, String.valueOf(titleObj));
    return this;
  }
  public final StopIntentBuilder setDirection(String directionString) {
    uriBuilder.appendParam("direction", directionString);
    intent.putExtra("com.talrelin.extra.DIRECTION", directionString);
    return this;
  }
  
  public final Bookmark build() {
    return new Bookmark(buildIntent());
  }
  public final void start(Context context) {
    context.startActivity(buildIntent());
  }
  public final StopIntentBuilder setZone(String zone) {
    uriBuilder.appendParam("zone", zone);
    intent.putExtra("com.talrelin.extra.ZONE", zone);
    return this;
  }
  public final StopIntentBuilder setRoute(String route) {
    uriBuilder.appendParam("route", route);
    intent.putExtra("com.talrelin.extra.ROUTE", route);
    return this;
  }
  public final StopIntentBuilder setStop(String stop) {
    uriBuilder.appendParam("stop", stop);
    intent.putExtra("com.talrelin.extra.STOP", stop);
    return this;
  }
}
