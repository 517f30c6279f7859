/*
 * Converts a Route to and from a JSON object of five strings and two ints. write and read pair
 * each field with the same RouteKeys key, so a route survives a round trip. longName travels under
 * tags and shortName under name.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.Route;

import java.io.IOException;

import org.json.JSONObject;

public final class RouteAdapter extends JsonMapper
{
    /**
     * Writes nothing when the route or the target is null, and returns the route it was given
     * either way.
     */
    private static Route write(Route route, JSONObject jsonobject)
        throws IOException
    {
        if (route != null && jsonobject != null)
        {
            RouteKeys.zone.putObject(jsonobject, route.zoneId);
            RouteKeys.rid.putObject(jsonobject, route.routeId);
            RouteKeys.name.putObject(jsonobject, route.shortName);
            RouteKeys.routeTypeCode.putObject(jsonobject, route.typeCode);
            RouteKeys.tags.putObject(jsonobject, route.longName);
            RouteKeys.color.putObject(jsonobject, route.color);
            RouteKeys.textColor.putObject(jsonobject, route.textColor);
        }
        return route;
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
        // The cast fails with ClassCastException for a value that is not a Route or a target that
        // is not a JSONObject.
        return write((Route)data, (JSONObject)json);
    }

    /**
     * Null input gives null; color and textColor are read as ints, the rest as strings.
     */
    public static Route read(JSONObject jsonobject)
        throws IOException
    {
        Route route;
        if (jsonobject != null)
        {
            route = new Route();
            if (jsonobject == null)
            {
                route = null;
            } else
            {
                // zone and rid hold ids, while name and tags carry the short and long names.
                route.zoneId = RouteKeys.zone.getString(jsonobject);
                route.routeId = RouteKeys.rid.getString(jsonobject);
                route.shortName = RouteKeys.name.getString(jsonobject);
                route.typeCode = RouteKeys.routeTypeCode.getString(jsonobject);
                route.longName = RouteKeys.tags.getString(jsonobject);
                route.color = RouteKeys.color.getInt(jsonobject);
                route.textColor = RouteKeys.textColor.getInt(jsonobject);
            }
        } else
        {
            route = null;
        }
        return route;
    }
}
