package com.talrelin.android.http;

import java.io.IOException;

import org.apache.http.client.ResponseHandler;

import com.talrelin.android.api.error.ApiException;

/**
 * Represents a request for a URL.
 * <p>
 * Objects of this type are used as a key for the HTTP GET request cache.
 * 
 */
public final class UrlRequest {
  private final HttpRequester httpClient;
  private final String url;
  private final ResponseHandler handler;

  /**
   * 
   * @param httpRequester Wraps a HTTP client and provides a means of requesting
   *        a URL and parsing its content.
   * @param url URL to request.
   * @param handler The response parser to use for parsing the response.
   */
  public UrlRequest(final HttpRequester httpRequester, final String url,
      final ResponseHandler handler) {
    this.httpClient = httpRequester;
    this.url = url;
    this.handler = handler;
  }

  /**
   * Executes the request.
   * 
   * @return The result of the request, which may be any class.
   */
  public Object execute() {
    try {
      return this.httpClient.get(this.url, this.handler);
    } catch (final IOException ex) {
      throw new ApiException(ex);
    }
  }

  @Override
  public boolean equals(final Object obj) {
    // Equality is decided by the URL hash alone. Two requests for the same URL with different
    // handlers are treated as the same cache key.
    return obj != null && hashCode() == obj.hashCode();
  }

  @Override
  public int hashCode() {
    return this.url.hashCode();
  }

  @Override
  public String toString() {
    // The URL is returned as is, so log lines show it in full.
    return this.url;
  }
}
