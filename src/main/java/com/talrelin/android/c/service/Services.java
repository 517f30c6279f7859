/*
 * Builds one URL per backend service by appending a fixed script path to a base URL, and hands out
 * service objects that all share a single HTTP requester. Each accessor builds its service on the
 * first call and returns the cached instance on later calls, so every caller of one Services sees
 * the same request objects.
 */
package com.talrelin.android.c.service;

import com.talrelin.android.http.HttpRequester;
import com.talrelin.android.c.service.bikes.BikesService;
import com.talrelin.android.c.service.carshare.CarShareService;
import com.talrelin.android.c.service.transit.TransitService;
import com.talrelin.android.api.zone.ZoneClient;

public final class Services {
  /**
   * Every Services made through the one-argument constructor shares this one requester.
   */
  private static final HttpRequester DEFAULT_CLIENT = new HttpRequester();

  private final HttpRequester client;
  private final String baseUrl;
  private final String bikesUrl;
  private final String carShareUrl;
  private final String transitUrl;
  private final String tweetUrl;

  private BikesService bikes;
  private CarShareService carShare;
  private TransitService transit;
  private ZoneClient tweets;

  /**
   * baseUrl is assigned before the four resolve calls because resolve reads it. With the order
   * swapped, new StringBuilder(null) would throw a NullPointerException.
   */
  public Services(final HttpRequester client, final String baseUrl) {
    this.client = client;
    this.baseUrl = baseUrl;

    bikesUrl = resolve("/php/services/bikes.php");
    carShareUrl = resolve("/php/services/car-share.php");
    transitUrl = resolve("/php/services/transit.php");
    tweetUrl = resolve("/php/services/tweets.php");
  }

  public Services(final String baseUrl) {
    this(DEFAULT_CLIENT, baseUrl);
  }

  /**
   * This is plain concatenation: a baseUrl ending in '/' gives a double slash before "php", and no
   * slash is added when one is missing.
   */
  private String resolve(final String path) {
    return new StringBuilder(baseUrl).append(path).toString();
  }

  public final BikesService bikes() {
    if (bikes == null) bikes = new BikesService(client, bikesUrl);
    return bikes;
  }

  public final CarShareService carShare() {
    if (carShare == null) carShare = new CarShareService(client, carShareUrl);
    return carShare;
  }

  public final TransitService transit() {
    if (transit == null) transit = new TransitService(client, transitUrl);
    return transit;
  }

  public final ZoneClient tweets() {
    if (tweets == null) tweets = new ZoneClient(client, tweetUrl);
    return tweets;
  }
}
