package com.talrelin.android.http;

import com.talrelin.android.util.Logger;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

/**
 * Wraps a HTTP client and provides a means of requesting a URL and parsing its
 * content.
 * 
 */
public final class HttpRequester {
  private static final Logger logger = new Logger("HTTP");
  private final HttpClient httpClient;

  /**
   * Registers only plain HTTP on port 80, so https URLs need the key store constructor.
   */
  public HttpRequester() {
    this(createClient(createSchemeRegistry()));
  }

  /**
   * Adds HTTPS on port 443, using the given key store for the SSL factory.
   */
  public HttpRequester(final KeyStore keyStore) throws KeyManagementException,
      KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
    this(createClient(createSchemeRegistry(keyStore)));
  }

  private HttpRequester(final HttpClient httpClient) {
    this.httpClient = httpClient;
  }

  private static HttpClient createClient(final SchemeRegistry schemeRegistry) {
    final BasicHttpParams params = new BasicHttpParams();

    return new DefaultHttpClient(new ThreadSafeClientConnManager(params,
        schemeRegistry), params);
  }

  private static SchemeRegistry createSchemeRegistry() {
    final SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", new PlainSocketFactory(
        new InetHostNameResolver()), 80));
    return schemeRegistry;
  }

  private static SchemeRegistry createSchemeRegistry(final KeyStore keyStore)
      throws KeyManagementException, KeyStoreException,
      NoSuchAlgorithmException, UnrecoverableKeyException {
    // Starts from the plain HTTP registry, so both schemes are available.
    final SchemeRegistry schemeRegistry = createSchemeRegistry();
    final SSLSocketFactory sslSocketFactory = new SSLSocketFactory(keyStore);
    schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
    return schemeRegistry;
  }

  /**
   * Sends a GET request to the specified URL.
   * 
   * @param url URL to request.
   * @param parser The response parser to use for parsing the response.
   * 
   * @return The result of the request, which may be any class.
   * 
   * @throws IOException thrown when an IO error occurs.
   */
  public Object get(final String url, final ResponseHandler parser)
      throws IOException {
    logger.debug("GET %s", url);

    final HttpGet request = new HttpGet(url);

    final Object result;
    // Runtime failures from the client or the handler become IOException, so callers handle a
    // single exception type.
    try {
      result = this.httpClient.execute(request, parser);
    } catch (final RuntimeException ex) {
      throw new IOException(ex);
    }

    return result;
  }

}
