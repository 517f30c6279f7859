/*
 * Key names for bike station JSON objects, as read by BikeStationAdapter; id, src, addr, lat and
 * lon are the same strings CarStationKeys uses.
 */
package com.talrelin.android.json.transit;

final class BikeStationKeys
{
    public static final JsonField id = new JsonField("id");
    public static final JsonField source = new JsonField("src");
    public static final JsonField address = new JsonField("addr");
    public static final JsonField latitude = new JsonField("lat");
    public static final JsonField longitude = new JsonField("lon");
    public static final JsonField date = new JsonField("date");
    public static final JsonField name = new JsonField("name");
    /**
     * Read into capacity.
     */
    public static final JsonField total = new JsonField("total");
    public static final JsonField docks = new JsonField("docks");
    public static final JsonField bikes = new JsonField("bikes");
}
