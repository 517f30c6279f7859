package com.talrelin.android.carsharing;

import org.scribe.model.Token;
import org.scribe.model.Verb;

import app.json.JsonParser;

import com.talrelin.api.model.ApiResponse;
import com.talrelin.api.model.BookingResult;
import com.talrelin.api.model.CancelResult;
import com.talrelin.api.model.ResponseFormat;
import com.talrelin.api.model.parser.ResponseParser;
import com.talrelin.android.c.query.QueryParams;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Client for the car2go API. Bookings can be created and cancelled and the
 * accounts of a location can be listed.
 * 
 */
public final class Car2GoService {
  /**
   * Every path built by buildUrl starts with this segment, so changing it moves every API call at
   * once.
   */
  private static final String API_VERSION = "v2.1";
  /** API and OAuth base; a setting so that another server can be used. */
  public static String baseUrl = "https://www.car2go.com/api/";
  private final boolean testMode;
  private final ResponseFormat responseFormat;
  private final OAuthClient oAuthClient;
  private Token requestToken;
  private Token accessToken;
  private Logger logger;

  /**
   * Uses JSON, since executeOAuth always parses the body with a JSON parser whatever format is
   * asked for.
   */
  public Car2GoService() {
    this(ResponseFormat.JSON);
  }

  private Car2GoService(ResponseFormat format) {
    this.responseFormat = format;
    this.testMode = false;
    final Car2GoOAuthProvider oAuthProvider = new Car2GoOAuthProvider();
    // The consumer key and secret are fixed here, so all instances sign requests with the same
    // application credentials.
    this.oAuthClient =
        new OAuthClient(oAuthProvider, "YOUR_CONSUMER_KEY",
            "YOUR_CONSUMER_SECRET");
  }

  /**
   * Tests an API response and verifies that there were no errors. If the
   * status code is zero, indicating no errors, this method will do nothing. If
   * the code is non-zero (an error has occurred), then a
   * {@link Car2GoException} will be thrown.
   * 
   * @param apiResponse An {@link ApiResponse} object to check for errors.
   * 
   * @throws Car2GoException If the status code of the response is non-zero.
   */
  private static void checkError(final ApiResponse apiResponse) {
    // Only the status code decides success; the message is passed on as the exception text.
    if (apiResponse.returnValue.code != 0) {
      throw new Car2GoException(apiResponse.returnValue.description);
    }
  }

  /**
   * Initialises a query parameter list that is populated with all parameters
   * that must be included in every request.
   * 
   * @return A {@link QueryParams} object, pre-populated with some static
   *         parameters.
   */
  private QueryParams baseParams() {
    final QueryParams params = new QueryParams();
    params.put("format", responseFormat.formatName);
    // The test flag is added only when test mode is on; it is false in the only constructor shown.
    if (this.testMode) {
      params.put("test", 1);
    }
    return params;
  }

  /**
   * Each segment is encoded on its own, so a slash inside a booking ID stays part of that one
   * segment.
   */
  private static String buildUrl(final String... segments) {
    final StringBuilder url =
        new StringBuilder(baseUrl).append(QueryParams.encode(API_VERSION));
    for (final String segmentRaw : segments) {
      final String segment = QueryParams.encode(segmentRaw);
      url.append("/").append(segment);
    }
    return url.toString();
  }

  /**
   * Needs an access token; OAuthClient throws IllegalStateException when it is null, before any
   * request is sent.
   */
  private ApiResponse executeOAuth(final Verb verb, final String url) {
    final String response = oAuthClient.executeSigned(accessToken, verb, url);
    // The logger is created lazily on first use and then reused by later requests.
    if (this.logger == null) {
      this.logger = new Logger("Car2Go");
    }
    this.logger.debug("#request verb:%s url:%s response:%s", verb, url,
        response);

    return ResponseParser.parse(JsonParser.parse(response));
  }

  private QueryParams locationParams(final String loc) {
    final QueryParams params = baseParams();
    params.put("loc", loc);
    return params;
  }

  /**
   * 
   * @param loc Location code
   * 
   * @return A list of the accounts that are associated with the specified
   *         location.
   */
  public List getAccounts(final String loc) {
    final QueryParams queryParams = locationParams(loc);
    final String query = queryParams.buildQuery(buildUrl("accounts"));
    final ApiResponse apiResponse = executeOAuth(Verb.GET, query);
    checkError(apiResponse);
    // Returns a new list, so callers can change it without touching the parsed response.
    return new ArrayList(apiResponse.accounts);
  }

  public boolean hasAccessToken() {
    return this.accessToken != null;
  }

  /**
   * Stores the request token for verifyAccessToken and returns the URL the user must open to
   * authorise the app.
   */
  public String getRequestToken() {
    this.requestToken = oAuthClient.getRequestToken();
    return oAuthClient.getAuthorizationUrl(this.requestToken);
  }

  /**
   * Must run after getRequestToken in the same instance, or after restoreState has loaded a
   * request token.
   */
  public Token verifyAccessToken(final String verifier) {
    if (this.requestToken == null) {
      throw new IllegalStateException(
          "A request token is required in order to perform this action.");
    }
    // Verifiers shorter than four characters are rejected before the network call is made.
    if (verifier == null || verifier.length() < 4) {
      throw new IllegalStateException(
          "The verification code entered is too short.");
    }
    try {
      this.accessToken = oAuthClient.getAccessToken(this.requestToken, verifier);
    } catch (final IllegalArgumentException ex) {
      throw new IllegalStateException(
          "The verification code entered is incorrect.", ex);
    }
    return this.accessToken;
  }

  /**
   * Layout: an int version (1), then for each token a presence flag followed by token and secret.
   * restoreState must read the same order.
   */
  public void saveState(final OutputStream outputStream) throws IOException {
    final DataOutputStream dos = new DataOutputStream(outputStream);
    // Version marker; restoreState ignores any other value and leaves both tokens unchanged.
    dos.writeInt(1);
    dos.writeBoolean(this.requestToken != null);
    if (this.requestToken != null) {
      dos.writeUTF(this.requestToken.getToken());
      dos.writeUTF(this.requestToken.getSecret());
    }
    dos.writeBoolean(this.accessToken != null);
    if (this.accessToken != null) {
      dos.writeUTF(this.accessToken.getToken());
      dos.writeUTF(this.accessToken.getSecret());
    }
  }

  public void restoreState(final InputStream inputStream) throws IOException {
    final DataInputStream dis = new DataInputStream(inputStream);
    final int version = dis.readInt();
    switch (version) {
    case 1:
      // Absent tokens leave the current field untouched rather than clearing it.
      if (dis.readBoolean()) {
        this.requestToken = new Token(dis.readUTF(), dis.readUTF());
      }
      if (dis.readBoolean()) {
        this.accessToken = new Token(dis.readUTF(), dis.readUTF());
      }
      break;
    }
  }

  /**
   * 
   * 
   * @param bookingId unique booking ID
   * 
   * @return A {@link CancelResult} object containing information on the
   *         cancelled booking.
   */
  public CancelResult cancelBooking(final String bookingId) {
    final QueryParams queryParams = baseParams();
    // The booking ID goes into the path, so it is encoded like any other segment.
    final String query = queryParams.buildQuery(buildUrl("booking", bookingId));
    final ApiResponse apiResponse = executeOAuth(Verb.DELETE, query);
    checkError(apiResponse);
    return ListUtils.firstOf(apiResponse.cancelBookings);
  }

  /**
   * 
   * 
   * <p>
   * loc: Location Code
   * <p>
   * vin: Vehicle Identification Number, which identifies a car in the car2go
   * fleet.
   * <p>
   * account: unique ID for your account.
   * 
   * @param loc Unique location code
   * @param vin Unique car ID
   * @param account Unique account ID
   * 
   * @return A {@link BookingResult} object containing information about the
   *         new booking.
   */
  public BookingResult createBooking(final String loc, final String vin,
      final String account) {
    final QueryParams queryParams = locationParams(loc);
    queryParams.put("vin", vin);
    queryParams.put("account", account);
    final String query = queryParams.buildQuery(buildUrl("bookings"));
    final ApiResponse apiResponse = executeOAuth(Verb.POST, query);
    checkError(apiResponse);
    return ListUtils.firstOf(apiResponse.bookings);
  }

}
