/*
 * Key names for path objects used by ShapeAdapter; bounds holds the flat coordinate array and pts
 * holds the encoded point string.
 */
package com.talrelin.android.json.transit;

final class ShapeKeys
{
    public static final JsonField bounds = new JsonField("bounds");
    public static final JsonField did = new JsonField("did");
    public static final JsonField shape = new JsonField("shp");
    public static final JsonField points = new JsonField("pts");
    public static final JsonField rid = new JsonField("rid");
    public static final JsonField zone = new JsonField("zone");
}
