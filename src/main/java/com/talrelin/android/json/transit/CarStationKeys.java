/*
 * Key names for car JSON objects, as read by CarStationAdapter; the first five match the bike
 * station keys, so both kinds of object share id, src, addr, lat and lon.
 */
package com.talrelin.android.json.transit;

final class CarStationKeys
{
    public static final JsonField id = new JsonField("id");
    public static final JsonField source = new JsonField("src");
    public static final JsonField address = new JsonField("addr");
    public static final JsonField latitude = new JsonField("lat");
    public static final JsonField longitude = new JsonField("lon");
    public static final JsonField date = new JsonField("date");
    public static final JsonField name = new JsonField("name");
    public static final JsonField vin = new JsonField("vin");
    public static final JsonField type = new JsonField("type");
    public static final JsonField ext = new JsonField("ext");
    /**
     * The field is named interior because int is a Java keyword.
     */
    public static final JsonField interior = new JsonField("int");
    public static final JsonField fuel = new JsonField("fuel");
}
