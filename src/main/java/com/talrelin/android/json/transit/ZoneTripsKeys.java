/*
 * Key names for departure objects used by ZoneTripsAdapter; alerts and trips hold arrays, and
 * info, car and bike hold nested objects.
 */
package com.talrelin.android.json.transit;

final class ZoneTripsKeys
{
    public static final JsonField alerts = new JsonField("alerts");
    public static final JsonField info = new JsonField("info");
    public static final JsonField trips = new JsonField("trips");
    public static final JsonField zone = new JsonField("zone");
    public static final JsonField car = new JsonField("car");
    public static final JsonField bike = new JsonField("bike");
}
