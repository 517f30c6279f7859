/*
 * Converts a StopGroup to and from a JSON object, with its label under zone and its stop ids
 * joined by commas under routes.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.StopGroup;
import com.talrelin.android.util.ListUtils;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

public final class ZoneRoutesAdapter extends JsonMapper
{

    public ZoneRoutesAdapter()
    {
    }

    /**
     * stopgroup must not be null, because its fields are read without a test.
     */
    private static StopGroup write(StopGroup stopgroup, JSONObject json)
        throws IOException
    {
        ZoneRoutesKeys.zone.putObject(json, stopgroup.label);
        ZoneRoutesKeys.routes.putObject(json, ListUtils.join(stopgroup.stopIds, ","));
        return stopgroup;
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
        return write((StopGroup)data, (JSONObject)json);
    }

    public static StopGroup read(JSONObject jsonobject)
        throws IOException
    {
        // Always returns a new group; the input has no null test and goes straight to getString.
        StopGroup stopgroup = new StopGroup();
        stopgroup.label = ZoneRoutesKeys.zone.getString(jsonobject);
        String routes = ZoneRoutesKeys.routes.getString(jsonobject);
        // A null or empty routes value leaves stopIds as StopGroup created it; stopIds must
        // already be a list, because ids are added to it in place.
        if (routes != null && routes.length() > 0)
        {
            // Splits on commas, so "a,b" gives two ids and "" none; an id holding a comma does not
            // survive.
            String[] ids = routes.split(",");
            stopgroup.stopIds.addAll(Arrays.asList(ids));
        }
        return stopgroup;
    }
}
