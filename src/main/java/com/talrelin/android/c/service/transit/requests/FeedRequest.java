/*
 * Request class tied to a TransitService that holds a shared ModelHandler. It adds no request
 * methods beyond the protected execute methods it inherits from ServiceClient.
 */
package com.talrelin.android.c.service.transit.requests;

import com.talrelin.android.api.handler.ModelHandler;
import com.talrelin.android.c.service.ServiceClient;
import com.talrelin.android.c.service.transit.TransitService;

import org.apache.http.client.ResponseHandler;

public final class FeedRequest extends ServiceClient {
  private static final ResponseHandler HANDLER = new ModelHandler();

  public FeedRequest(final TransitService builder) {
    super(builder);
  }
}
