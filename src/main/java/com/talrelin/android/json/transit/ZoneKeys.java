/*
 * Key names for stop info objects, each shared by ZoneAdapter's read and write. bounds and defLoc
 * hold the aliases and tags arrays, and rts holds the comma-joined extras. tags holds the platform
 * code, otags the language, and stags the parent station.
 */
package com.talrelin.android.json.transit;

final class ZoneKeys
{
    public static final JsonField bounds = new JsonField("bounds");
    public static final JsonField city = new JsonField("city");
    public static final JsonField defaultLocation = new JsonField("defLoc");
    public static final JsonField displayName = new JsonField("dN");
    public static final JsonField hasRealtime = new JsonField("hasRT");
    public static final JsonField hasStopAlerts = new JsonField("hasSA");
    public static final JsonField icon = new JsonField("icon");
    public static final JsonField zoneId = new JsonField("zid");
    public static final JsonField key = new JsonField("key");
    public static final JsonField legal = new JsonField("lgl");
    /**
     * nbyM carries the zone string.
     */
    public static final JsonField nearbyMax = new JsonField("nbyM");
    public static final JsonField routes = new JsonField("rts");
    public static final JsonField sort = new JsonField("sort");
    public static final JsonField tags = new JsonField("tags");
    public static final JsonField otherTags = new JsonField("otags");
    public static final JsonField systemTags = new JsonField("stags");
    /**
     * tz carries the notes text.
     */
    public static final JsonField timeZone = new JsonField("tz");
}
