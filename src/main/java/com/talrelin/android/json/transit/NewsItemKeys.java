/*
 * Key names for service alert objects; NewsItemAdapter uses all six for both reading and writing,
 * and AlertsAdapter nests such objects inside its array.
 */
package com.talrelin.android.json.transit;

final class NewsItemKeys
{
    public static final JsonField date = new JsonField("date");
    public static final JsonField groupName = new JsonField("gn");
    public static final JsonField html = new JsonField("html");
    public static final JsonField id = new JsonField("id");
    public static final JsonField status = new JsonField("stat");
    public static final JsonField url = new JsonField("url");
}
