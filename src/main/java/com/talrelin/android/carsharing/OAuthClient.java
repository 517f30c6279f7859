package com.talrelin.android.carsharing;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.Api;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

/**
 * Provides a means of executing signed OAuth requests.
 * 
 */
public final class OAuthClient {
  private final OAuthService service;

  /**
   * Constructor accepts OAuth provider details so it can be used with any OAuth
   * provider.
   * 
   * @param oAuthProvider An object that implements {@link Api} to
   *        provide details of this OAuth provider.
   * @param consumerKey Your consumer key for this OAuth service.
   * @param consumerSecret Your consumer secret for this OAuth service.
   */
  public OAuthClient(final Api oAuthProvider,
      final String consumerKey, final String consumerSecret) {
    // One service is built per client and used for every token request and signing call.
    this.service = new ServiceBuilder().provider(oAuthProvider)
        .apiKey(consumerKey).apiSecret(consumerSecret).build();
  }

  /**
   * Obtains a new request token from the OAuth service.
   * 
   * @return The request token.
   */
  public Token getRequestToken() {
    return service.getRequestToken();
  }

  /**
   * Generates the OAuth authorization request URL that needs to be called in
   * order to start the OAuth authorization
   * procedure.
   * 
   * @param requestToken The request token obtained by {@link #getRequestToken()}.
   * 
   * @return A URL then can be called by conventional means (e.g. from a
   *         browser). The user should then log on and authorise the
   *         application to access his or her account on this service.
   */
  public String getAuthorizationUrl(final Token requestToken) {
    return service.getAuthorizationUrl(requestToken);
  }

  /**
   * Once the user has accepted that the application will access his or her
   * account, a verification code will be given that is needed to request an
   * authentication code. This is called an access token and is required in
   * order to use the API on behalf of the user.
   * 
   * @param requestToken The request token obtained by {@link #getRequestToken()}.
   * 
   * @param verificationCode The verification code that was returned by the
   *        server when the user authorized the application.
   * 
   * @return The access token.
   */
  public Token getAccessToken(final Token requestToken, final String verificationCode) {
    // The verification code is wrapped unchanged; checking it is left to the service.
    final Verifier verifier = new Verifier(verificationCode);
    return this.service.getAccessToken(requestToken, verifier);
  }

  /**
   * Signs the request with the access token, sends it and returns the raw body. It does not check
   * the HTTP status.
   */
  public String executeSigned(final Token accessToken, final Verb verb,
      final String url) {
    // Checked first so an unsigned request is never sent.
    if (accessToken == null) {
      throw new IllegalStateException("An access token is required in order "
          + "to perform an OAuth request.");
    }
    final OAuthRequest request = new OAuthRequest(verb, url);
    this.service.signRequest(accessToken, request);
    final Response apiResponse = request.send();
    return apiResponse.getBody();
  }

}
