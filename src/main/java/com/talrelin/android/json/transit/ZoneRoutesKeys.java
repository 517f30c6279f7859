/*
 * Key names for stop group objects used by ZoneRoutesAdapter.
 */
package com.talrelin.android.json.transit;

final class ZoneRoutesKeys
{
    public static final JsonField routes = new JsonField("routes");
    public static final JsonField zone = new JsonField("zone");
}
