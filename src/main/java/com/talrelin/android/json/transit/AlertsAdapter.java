/*
 * Converts an AlertList to and from a JSON object whose one array, under the alrts key, holds an
 * object per entry. A shared NewsItemAdapter handles the entries: read builds the list through its
 * toList, and write builds the array through its toJsonArray. decode and encode only cast their
 * arguments and forward to these two methods.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.AlertList;

import java.io.IOException;

import org.json.JSONObject;

public final class AlertsAdapter extends JsonMapper
{
    private static final NewsItemAdapter newsItemAdapter = new NewsItemAdapter();

    public AlertsAdapter()
    {
    }

    /**
     * Does nothing when either argument is null, and returns the list it was given.
     */
    private static AlertList write(AlertList alertList, JSONObject json)
        throws IOException
    {
        if (alertList != null && json != null)
        {
            AlertsKeys.alerts.putObject(json, newsItemAdapter.toJsonArray(alertList.entries));
        }
        return alertList;
    }

    @Override
    public final Object decode(Object data)
        throws IOException
    {
        return read((JSONObject)data);
    }

    @Override
    public final Object encode(Object data, Object json)
        throws IOException
    {
        return write((AlertList)data, (JSONObject)json);
    }

    public static AlertList read(JSONObject jsonobject)
        throws IOException
    {
        AlertList alertList = null;
        if (jsonobject != null)
        {
            alertList = new AlertList();
            if (jsonobject != null)
            {
                alertList.entries = newsItemAdapter.toList(AlertsKeys.alerts.getJSONArray(jsonobject));
            }
        }
        return alertList;
    }
}
