/*
 * Converts a ServiceAlert to and from a JSON object holding six string values. read and write use
 * the same key for each field, so an alert survives a round trip. Keys pair with fields as
 * written: alert under id, title under date, description under gn, url under html, and message
 * under url.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.ServiceAlert;

import java.io.IOException;

import org.json.JSONObject;

public final class NewsItemAdapter extends JsonMapper
{
    /**
     * Does nothing when either argument is null, and returns the alert it was given.
     */
    private static ServiceAlert write(ServiceAlert serviceAlert, JSONObject json)
        throws IOException
    {
        if (serviceAlert != null && json != null)
        {
            NewsItemKeys.id.putObject(json, serviceAlert.alert);
            NewsItemKeys.date.putObject(json, serviceAlert.title);
            NewsItemKeys.status.putObject(json, serviceAlert.status);
            NewsItemKeys.groupName.putObject(json, serviceAlert.description);
            NewsItemKeys.html.putObject(json, serviceAlert.url);
            NewsItemKeys.url.putObject(json, serviceAlert.message);
        }
        return serviceAlert;
    }

    public NewsItemAdapter()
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
        throws IOException
    {
        return write((ServiceAlert)data, (JSONObject)json);
    }

    public static ServiceAlert read(JSONObject jsonobject)
        throws IOException
    {
        ServiceAlert serviceAlert = null;
        // Null input yields null; a non-null object always yields an alert, with each field set
        // through getString.
        if (jsonobject != null)
        {
            serviceAlert = new ServiceAlert();
            if (jsonobject != null)
            {
                serviceAlert.alert = NewsItemKeys.id.getString(jsonobject);
                serviceAlert.title = NewsItemKeys.date.getString(jsonobject);
                serviceAlert.status = NewsItemKeys.status.getString(jsonobject);
                serviceAlert.description = NewsItemKeys.groupName.getString(jsonobject);
                serviceAlert.url = NewsItemKeys.html.getString(jsonobject);
                serviceAlert.message = NewsItemKeys.url.getString(jsonobject);
            }
        }
        return serviceAlert;
    }
}
