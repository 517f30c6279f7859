/*
 * Holds the JSON key under which AlertsAdapter stores the alert array.
 */
package com.talrelin.android.json.transit;

final class AlertsKeys
{
    public static final JsonField alerts = new JsonField("alrts");
}
