/*
 * Reads an ArrivalText from a JSON object using the keys in PostKeys, and strips markup from the
 * cmt value along the way. encode only casts both arguments and returns the text unchanged, so
 * nothing is written into the JSON object.
 */
package com.talrelin.android.json.transit;

import android.text.Html;

import com.talrelin.android.model.ArrivalText;

import java.io.IOException;

import org.json.JSONObject;

public final class PostAdapter extends JsonMapper
{

    public PostAdapter()
    {
    }

    @Override
    public final Object decode(Object data)
        throws IOException
    {
        return read((JSONObject)data);
    }

    @Override
    public final Object encode(Object data, Object json)
    {
        ArrivalText arrivalText = (ArrivalText)data;
        JSONObject jsonobject = (JSONObject)json;
        return arrivalText;
    }

    public static ArrivalText read(JSONObject jsonobject)
        throws IOException
    {
        ArrivalText arrivalText;
        if (jsonobject != null)
        {
            arrivalText = new ArrivalText();
            if (jsonobject == null)
            {
                arrivalText = null;
            } else
            {
                arrivalText.name = PostKeys.postId.getString(jsonobject);
                arrivalText.title = PostKeys.userName.getString(jsonobject);
                arrivalText.subtitle = PostKeys.source.getString(jsonobject);
                arrivalText.direction = PostKeys.zone.getString(jsonobject);
                arrivalText.platform = PostKeys.score.getString(jsonobject);
                arrivalText.track = PostKeys.userPic.getString(jsonobject);
                // The cmt value is parsed as HTML and reduced to plain text, so tags are dropped
                // and entities become characters; for example, "a &amp; <b>b</b>" becomes "a & b".
                // A null comment leaves label null.
                String comment = PostKeys.comment.getString(jsonobject);
                String s;
                if (comment != null)
                {
                    s = Html.fromHtml(comment).toString();
                } else
                {
                    s = null;
                }
                arrivalText.label = s;
                arrivalText.fallbackText = PostKeys.date.getString(jsonobject);
                // dutc is read as a long and official as a boolean; every other field stays a
                // string.
                arrivalText.timestamp = PostKeys.dateUtc.getLong(jsonobject);
                arrivalText.realtime = PostKeys.official.getBoolean(jsonobject);
            }
        } else
        {
            arrivalText = null;
        }
        return arrivalText;
    }
}
