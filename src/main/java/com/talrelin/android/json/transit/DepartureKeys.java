/*
 * Holds one JsonField per wire key that DepartureAdapter reads and writes, so renaming a key here
 * changes both directions at once.
 */
package com.talrelin.android.json.transit;

final class DepartureKeys {
    public static final JsonField delayKey;
    public static final JsonField dtKey;
    /**
     * Carries Departure2.timestamp divided by 1000.
     */
    public static final JsonField dutcKey;
    public static final JsonField didKey;
    public static final JsonField dnKey;
    /**
     * dM and etasecs go through getInt and putInt; every other key here goes through the string
     * and object calls.
     */
    public static final JsonField dMKey;
    public static final JsonField etaSecsKey;
    public static final JsonField sidKey;
    public static final JsonField latKey;
    public static final JsonField lonKey;
    public static final JsonField snKey;
    public static final JsonField ridKey;
    public static final JsonField secsKey;
    public static final JsonField sseqKey;
    public static final JsonField svcidKey;
    public static final JsonField tzKey;
    public static final JsonField tidKey;
    public static final JsonField zoneKey;
    public static final JsonField rpidKey;
    public static final JsonField rpnKey;

    static {
        // Read as a string into secondsOffset, not parsed as a number.
        delayKey = new JsonField("delay");
        dtKey = new JsonField("dt");
        dutcKey = new JsonField("dutc");
        didKey = new JsonField("did");
        // Read as headsign; the text "false" there becomes null.
        dnKey = new JsonField("dn");
        dMKey = new JsonField("dM");
        etaSecsKey = new JsonField("etasecs");
        sidKey = new JsonField("sid");
        latKey = new JsonField("lat");
        lonKey = new JsonField("lon");
        snKey = new JsonField("sn");
        ridKey = new JsonField("rid");
        secsKey = new JsonField("secs");
        // Read into stopCode.
        sseqKey = new JsonField("sseq");
        svcidKey = new JsonField("svcid");
        tzKey = new JsonField("tz");
        tidKey = new JsonField("tid");
        zoneKey = new JsonField("zone");
        rpidKey = new JsonField("rpid");
        rpnKey = new JsonField("rpn");
    }
}
