/*
 * Converts a StopInfo to and from a JSON object, using the same ZoneKeys key for each field in
 * read and write so a stop survives a round trip. Text fields go through putObject and getString,
 * and the JsonMapper helpers turn the aliases and tags arrays into JSON string arrays. extras is
 * packed into one comma-separated string, and the accessible and active flags are stored as
 * booleans.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.StopInfo;
import com.talrelin.android.util.ListUtils;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

public final class ZoneAdapter extends JsonMapper
{

    public ZoneAdapter()
    {
    }

    /**
     * Writes nothing when the stop or the target is null, and returns the stop it was given.
     */
    private static StopInfo write(StopInfo stopinfo, JSONObject json)
        throws IOException
    {
        if (stopinfo != null && json != null)
        {
            ZoneKeys.zoneId.putObject(json, stopinfo.stopId);
            ZoneKeys.key.putObject(json, stopinfo.key);
            // The pairs are fixed here, and read uses the same ones: name goes under city, code
            // under dN, and notes under tz.
            ZoneKeys.city.putObject(json, stopinfo.name);
            ZoneKeys.displayName.putObject(json, stopinfo.code);
            ZoneKeys.icon.putObject(json, stopinfo.icon);
            ZoneKeys.timeZone.putObject(json, stopinfo.notes);
            // A null array is written as an empty JSON array, and toStringArray reads that back as
            // a zero-length array, not null.
            ZoneKeys.bounds.putObject(json, toJsonArray(stopinfo.aliases));
            ZoneKeys.defaultLocation.putObject(json, toJsonArray(stopinfo.tags));
            // extras is joined with commas, so an element holding a comma comes back as two
            // elements after read splits it; null extras leave the key out.
            ZoneKeys.routes.putObject(json,
                    stopinfo.extras == null ? null : ListUtils.join(Arrays.asList(stopinfo.extras), ","));
            ZoneKeys.sort.putObject(json, stopinfo.sortKey);
            ZoneKeys.legal.putObject(json, stopinfo.url);
            ZoneKeys.nearbyMax.putObject(json, stopinfo.zone);
            ZoneKeys.otherTags.putObject(json, stopinfo.language);
            ZoneKeys.systemTags.putObject(json, stopinfo.parentStation);
            ZoneKeys.tags.putObject(json, stopinfo.platformCode);
            // accessible goes under hasRT and active under hasSA.
            ZoneKeys.hasRealtime.putBoolean(json, stopinfo.accessible);
            ZoneKeys.hasStopAlerts.putBoolean(json, stopinfo.active);
        }
        return stopinfo;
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
        return write((StopInfo)data, (JSONObject)json);
    }

    public static StopInfo read(JSONObject jsonobject)
        throws IOException
    {
        StopInfo stopinfo;
        if (jsonobject != null)
        {
            // This point is reached only with a non-null object; null input falls through to the
            // else branch and returns null.
            stopinfo = new StopInfo();
            if (jsonobject == null)
            {
                stopinfo = null;
            } else
            {
                stopinfo.stopId = ZoneKeys.zoneId.getString(jsonobject);
                stopinfo.key = ZoneKeys.key.getString(jsonobject);
                stopinfo.name = ZoneKeys.city.getString(jsonobject);
                stopinfo.code = ZoneKeys.displayName.getString(jsonobject);
                stopinfo.icon = ZoneKeys.icon.getString(jsonobject);
                stopinfo.notes = ZoneKeys.timeZone.getString(jsonobject);
                // toStringArray never returns null, so aliases and tags are always arrays after
                // read, zero-length when their JSON array is null.
                stopinfo.aliases = toStringArray(ZoneKeys.bounds.getJSONArray(jsonobject));
                stopinfo.tags = toStringArray(ZoneKeys.defaultLocation.getJSONArray(jsonobject));
                String routes = ZoneKeys.routes.getString(jsonobject);
                String[] extras = null;
                // A missing routes value leaves extras null; otherwise it is split on commas, e.g.
                // "a,b" gives two elements and "" none.
                if (routes != null)
                {
                    // The length test is needed because "".split(",") in Java returns one empty
                    // element, not zero.
                    extras = routes.length() > 0 ? routes.split(",") : new String[0];
                }
                stopinfo.extras = extras;
                stopinfo.sortKey = ZoneKeys.sort.getString(jsonobject);
                stopinfo.url = ZoneKeys.legal.getString(jsonobject);
                stopinfo.zone = ZoneKeys.nearbyMax.getString(jsonobject);
                stopinfo.language = ZoneKeys.otherTags.getString(jsonobject);
                stopinfo.parentStation = ZoneKeys.systemTags.getString(jsonobject);
                stopinfo.platformCode = ZoneKeys.tags.getString(jsonobject);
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
