package com.talrelin.android.json.transit;

import com.talrelin.android.model.StopInfo;
import com.talrelin.android.util.ListUtils;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Maps StopInfo to and from JSON with ZoneKeys; string arrays go as JSON arrays and extras as one
 * comma-joined string.
 */
public final class ZoneAdapter extends JsonMapper
{

    public ZoneAdapter()
    {
    }

    private static StopInfo write(StopInfo stopinfo, JSONObject type)
        throws IOException
    {
        // Nothing is written when either argument is null.
        if (stopinfo != null && type != null)
        {
            ZoneKeys.zoneId.putObject(type, stopinfo.stopId);
            ZoneKeys.key.putObject(type, stopinfo.sortName);
            ZoneKeys.city.putObject(type, stopinfo.name);
            ZoneKeys.displayName.putObject(type, stopinfo.code);
            ZoneKeys.icon.putObject(type, stopinfo.color);
            ZoneKeys.timeZone.putObject(type, stopinfo.notes);
            ZoneKeys.bounds.putObject(type, toJsonArray(stopinfo.aliases));
            ZoneKeys.defaultLocation.putObject(type, toJsonArray(stopinfo.tags));
            // extras is joined with commas, so an element holding a comma comes back as two
            // elements after read splits it; null extras leave the key out.
            ZoneKeys.routes.putObject(type,
                    stopinfo.extras == null ? null : ListUtils.join(Arrays.asList(stopinfo.extras), ","));
            ZoneKeys.sort.putObject(type, stopinfo.sortKey);
            ZoneKeys.legal.putObject(type, stopinfo.url);
            ZoneKeys.nearbyMax.putObject(type, stopinfo.zone);
            ZoneKeys.otherTags.putObject(type, stopinfo.language);
            ZoneKeys.systemTags.putObject(type, stopinfo.parentStation);
            ZoneKeys.tags.putObject(type, stopinfo.platformCode);
            ZoneKeys.hasRealtime.putBoolean(type, stopinfo.accessible);
            ZoneKeys.hasStopAlerts.putBoolean(type, stopinfo.active);
        }
        return stopinfo;
    }

    @Override
    public final Object decode(Object obj)
        throws IOException
    {
        return read((JSONObject)obj);
    }

    @Override
    public final Object encode(Object obj, Object obj1)
        throws IOException
    {
        return write((StopInfo)obj, (JSONObject)obj1);
    }

    /**
     * Null input gives null; a non-null object always yields a StopInfo.
     */
    public static StopInfo read(JSONObject jsonobject)
        throws IOException
    {
        StopInfo stopinfo;
        if (jsonobject != null)
        {
            stopinfo = new StopInfo();
            if (jsonobject == null)
            {
                stopinfo = null;
            } else
            {
                stopinfo.stopId = ZoneKeys.zoneId.getString(jsonobject);
                stopinfo.sortName = ZoneKeys.key.getString(jsonobject);
                stopinfo.name = ZoneKeys.city.getString(jsonobject);
                stopinfo.code = ZoneKeys.displayName.getString(jsonobject);
                stopinfo.color = ZoneKeys.icon.getString(jsonobject);
                stopinfo.notes = ZoneKeys.timeZone.getString(jsonobject);
                // aliases and tags come back as string arrays; per toStringArray, a missing array
                // gives an empty array, not null.
                stopinfo.aliases = toStringArray(ZoneKeys.bounds.getJSONArray(jsonobject));
                stopinfo.tags = toStringArray(ZoneKeys.defaultLocation.getJSONArray(jsonobject));
                String routes = ZoneKeys.routes.getString(jsonobject);
                String[] extras = null;
                // A missing routes value leaves extras null; otherwise it is split on commas, e.g.
                // "a,b" gives two elements and "" none.
                if (routes != null)
                {
                    extras = routes.length() > 0 ? routes.split(",") : new String[0];
                }
                stopinfo.extras = extras;
                stopinfo.sortKey = ZoneKeys.sort.getString(jsonobject);
                stopinfo.url = ZoneKeys.legal.getString(jsonobject);
                stopinfo.zone = ZoneKeys.nearbyMax.getString(jsonobject);
                stopinfo.language = ZoneKeys.otherTags.getString(jsonobject);
                stopinfo.parentStation = ZoneKeys.systemTags.getString(jsonobject);
                stopinfo.platformCode = ZoneKeys.tags.getString(jsonobject);
                // accessible and active are read with getBoolean, matching the putBoolean calls in
                // write.
                stopinfo.accessible = ZoneKeys.hasRealtime.getBoolean(jsonobject);
                stopinfo.active = ZoneKeys.hasStopAlerts.getBoolean(jsonobject);
            }
        } else
        {
            stopinfo = null;
        }
        return stopinfo;
    }
}
