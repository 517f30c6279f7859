package com.talrelin.android.http;

import java.util.HashMap;
import java.util.Map;

import com.talrelin.android.api.error.ApiException;
import com.talrelin.android.util.Logger;

/**
 * An in-memory repository of {@link CacheEntry} objects, which themselves
 * contain the results of HTTP GET requests for a specified period of time.
 * <p>
 * This class is thread-safe.
 * 
 */
public final class RequestCache {
  private static final Logger logger = new Logger("HTTPGetRequestCache");
  private final Map cache;
  private final long ttlMillis;

  /**
   * Creates a cache whose entries stay valid for one minute.
   */
  public RequestCache() {
    this(new HashMap());
  }

  private RequestCache(final Map cache) {
    this.cache = cache;
    // Entries live for 60 000 ms, i.e. one minute.
    this.ttlMillis = 60 * 1000L;
  }

  /**
   * Returns the result of the specified request. If it was found in cache, as a
   * {@link CacheEntry}, the value is retrieved from that object.
   * <p>
   * If the result was not in cache, the {@link UrlRequest#execute()} method of
   * the {@link UrlRequest} object is then called and the result loaded and
   * cached for the specified TTL period.
   * 
   * @param request Request to attempt to retrieve from cache or execute.
   * 
   * @return The result of the request, which may be any class.
   */
  public Object get(final UrlRequest request) {
    return getOrExecute(request, this.ttlMillis);
  }

  /**
   * A failed request is logged and yields null. Nothing is cached then, so the next call tries
   * again.
   */
  private Object getOrExecute(final UrlRequest request, final long ttl) {
    Object response = getCached(request);
    if (response == null) {
      try {
        response = request.execute();
        // The lock covers only cache access, so two threads may both run the same request and the
        // later put wins.
        synchronized (this.cache) {
          this.cache
              .put(request, new CacheEntry(response, ttl));
        }
      } catch (final ApiException ex) {
        logger.warn(ex, "#run request:%s", request);
      }
    }

    return response;
  }

  private Object getCached(final UrlRequest request) {
    final Object cachedResponse;
    final CacheEntry cacheEntry;
    synchronized (this.cache) {
      cacheEntry = (CacheEntry) this.cache.get(request);
    }
    if (cacheEntry == null) {
      cachedResponse = null;
    } else {
      cachedResponse = cacheEntry.getIfFresh();
      // Expired entries are removed on read; nothing else purges them.
      if (cachedResponse == null) {
        synchronized (this.cache) {
          this.cache.remove(request);
        }
      }
    }

    return cachedResponse;
  }
}
