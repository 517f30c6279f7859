/*
 * Holds the JsonField for each trip key that TripAdapter uses in both directions. did and dn share
 * their names with DepartureKeys, but they are separate instances, and in a trip dn maps to
 * direction while dest maps to headsign.
 */
package com.talrelin.android.json.transit;

final class TripKeys {
    public static final JsonField destKey;
    public static final JsonField didKey;
    public static final JsonField dnKey;
    public static final JsonField tidKey;
    public static final JsonField ridKey;
    public static final JsonField stopsKey;
    public static final JsonField zoneKey;
    public static final JsonField shpKey;

    static {
        destKey = new JsonField("dest");
        didKey = new JsonField("did");
        dnKey = new JsonField("dn");
        tidKey = new JsonField("tid");
        ridKey = new JsonField("rid");
        stopsKey = new JsonField("stops");
        zoneKey = new JsonField("zone");
        shpKey = new JsonField("shp");
    }
}
