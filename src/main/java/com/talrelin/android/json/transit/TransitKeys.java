/*
 * Key names for the parts of a result item, used by TransitItemAdapter for reading and writing;
 * tweet holds the arrival text, zone the stop info, and vending and ADA the two flags.
 */
package com.talrelin.android.json.transit;

final class TransitKeys
{
    public static final JsonField ada = new JsonField("ADA");
    public static final JsonField alert = new JsonField("alert");
    public static final JsonField bike = new JsonField("bike");
    public static final JsonField car = new JsonField("car");
    public static final JsonField route = new JsonField("route");
    public static final JsonField stop = new JsonField("stop");
    public static final JsonField trip = new JsonField("trip");
    public static final JsonField tweet = new JsonField("tweet");
    public static final JsonField vending = new JsonField("vending");
    public static final JsonField zone = new JsonField("zone");
}
