/*
 * Resolves host names for the plain HTTP socket factory by handing each name to the platform's
 * InetAddress lookup.
 */
package com.talrelin.android.http;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.conn.scheme.HostNameResolver;

/**
 * Resolves IP addresses for socket connections.
 * 
 */
public final class InetHostNameResolver implements HostNameResolver {

  @Override
  public InetAddress resolve(final String hostname)
      throws UnknownHostException {
    // A name with no address raises UnknownHostException to the caller instead of returning null.
    return InetAddress.getByName(hostname);
  }

}
