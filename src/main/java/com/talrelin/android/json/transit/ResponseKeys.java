/*
 * Names the four top-level keys of an itinerary response, shared by ResponseAdapter's decode and
 * encode.
 */
package com.talrelin.android.json.transit;

final class ResponseKeys {
    public static final JsonField alertsKey;
    public static final JsonField allKey;
    public static final JsonField infoKey;
    public static final JsonField tripsKey;

    static {
        alertsKey = new JsonField("alerts");
        allKey = new JsonField("all");
        infoKey = new JsonField("info");
        tripsKey = new JsonField("trips");
    }
}
