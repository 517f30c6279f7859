package com.talrelin.android.http;

import android.os.SystemClock;

/**
 * Represents a cached HTTP request and associated response.
 */
public final class CacheEntry {
  private final Object value;
  private final long expiresAt;

  /**
   * 
   * @param value A cached object.
   * @param ttl TTL for which this object is valid. The time is measured
   *        relative to the system time via {@link SystemClock#elapsedRealtime()}
   *        .
   */
  public CacheEntry(final Object value, final long ttl) {
    this.value = value;
    // Uses elapsed real time, so changing the wall clock does not affect expiry. Example: created
    // at 5 000 with ttl 60 000, it expires after 65 000.
    final long now = SystemClock.elapsedRealtime();
    this.expiresAt = now + ttl;
  }

  /**
   * Returns the result of this request if it is fresh (that is, it has not
   * passed its expiry TTL time).
   * 
   * @return The result that was originally stored in this object if it has not
   *         expired, or <code>null</code> if it has.
   */
  public Object getIfFresh() {
    // Still fresh at exactly expiresAt; only later times count as expired.
    final boolean expired = SystemClock.elapsedRealtime() > this.expiresAt;
    return expired ? null : this.value;
  }

}
