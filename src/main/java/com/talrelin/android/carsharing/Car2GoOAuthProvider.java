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
    return "https://www.car2go.com/api/accesstoken";
  }

  @Override
  public String getAuthorizationUrl(final Token requestToken) {
    // The token is inserted as is, without URL encoding.
    return String.format("https://www.car2go.com/api/authorize"
        + "?oauth_token=%1$s", requestToken.getToken());
  }

  @Override
  public String getRequestTokenEndpoint() {
    return "https://www.car2go.com/api/reqtoken";
  }

}
