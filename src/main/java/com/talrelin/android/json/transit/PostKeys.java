/*
 * Key names for arrival text objects, as read by PostAdapter: cmt holds the HTML comment that
 * becomes label, dutc the long timestamp, and official the realtime flag.
 */
package com.talrelin.android.json.transit;

final class PostKeys
{
    public static final JsonField comment = new JsonField("cmt");
    public static final JsonField date = new JsonField("dt");
    public static final JsonField dateUtc = new JsonField("dutc");
    public static final JsonField official = new JsonField("official");
    public static final JsonField postId = new JsonField("id");
    public static final JsonField score = new JsonField("s");
    public static final JsonField source = new JsonField("source");
    public static final JsonField userName = new JsonField("un");
    public static final JsonField userPic = new JsonField("upic");
    public static final JsonField zone = new JsonField("zone");
}
