package com.talrelin.android.carsharing;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.Token;

/**
 * Defines OAuth URLs that are needed in order to validate the application and
 * the user with the car2go API.
 * 
 * 
 */
public final class Car2GoOAuthProvider extends DefaultApi10a {

  public Car2GoOAuthProvider() {}

  @Override
  public String getAccessTokenEndpoint() {
    return Car2GoService.baseUrl + "accesstoken";
  }

  @Override
  public String getAuthorizationUrl(final Token requestToken) {
    // The token is inserted as is, without URL encoding.
    return String.format(Car2GoService.baseUrl + "authorize"
        + "?oauth_token=%1$s", requestToken.getToken());
  }

  @Override
  public String getRequestTokenEndpoint() {
    return Car2GoService.baseUrl + "reqtoken";
  }

}
