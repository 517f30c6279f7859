/*
 * Key names for route objects, shared by RouteAdapter's read and write; clr and tclr hold the two
 * color ints, and rtc holds the type code.
 */
package com.talrelin.android.json.transit;

final class RouteKeys
{
    public static final JsonField color = new JsonField("clr");
    public static final JsonField textColor = new JsonField("tclr");
    public static final JsonField rid = new JsonField("rid");
    public static final JsonField name = new JsonField("name");
    public static final JsonField routeTypeCode = new JsonField("rtc");
    public static final JsonField zone = new JsonField("zone");
    public static final JsonField tags = new JsonField("tags");
}
