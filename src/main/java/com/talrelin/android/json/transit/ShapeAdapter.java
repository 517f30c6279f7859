/*
 * Converts a Path to and from JSON and stores its ids as strings under ShapeKeys. The polyline is
 * flattened into a string array under bounds and rebuilt on read through Polyline.fromCoordinates.
 * path.points is compressed by PolylineEncoder into pts and expanded again by PolylineDecoder.
 * Unlike the other adapters here, decode contains the reading code itself instead of calling a
 * static read.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Path;
import com.talrelin.android.model.Polyline;
import com.talrelin.android.util.PolylineDecoder;
import com.talrelin.android.util.PolylineEncoder;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Maps Path; the polyline goes as a flat coordinate array and the points as one encoded string.
 */
public final class ShapeAdapter extends JsonMapper
{

    public ShapeAdapter()
    {
    }

    private static Path write(Path path2, JSONObject json)
        throws IOException
    {
        if (path2 != null && json != null)
        {
            ShapeKeys.shape.putObject(json, path2.id);
            ShapeKeys.did.putObject(json, path2.directionId);
            ShapeKeys.rid.putObject(json, path2.routeId);
            ShapeKeys.zone.putObject(json, path2.zoneId);
            // polyline must be set, because its points list is read without a null test.
            Polyline polyline = path2.polyline;
            int size = polyline.points.size();
            // All first coordinates come first, followed by all second coordinates
            String[] coordinates = new String[size * 2];
            for (int k = 0; k < size; k++)
            {
                LatLng2 point = (LatLng2)polyline.points.get(k);
                coordinates[k] = Double.toString(point.getLat());
                // For two points (1.0, 2.0) and (3.0, 4.0), the array is [1.0, 3.0, 2.0, 4.0]:
                // index k takes the latitude and index size + k takes the longitude.
                coordinates[size + k] = Double.toString(point.getLng());
            }
            ShapeKeys.bounds.putObject(json, toJsonArray(coordinates));
            List points = path2.points;
            // A null points list is stored as null.
            ShapeKeys.points.putObject(json, points == null ? null : (new PolylineEncoder(points)).encode());
        }
        return path2;
    }

    @Override
    public final Object decode(Object data)
        throws IOException
    {
        JSONObject jsonobject = (JSONObject)data;
        Path path2;
        if (jsonobject != null)
        {
            path2 = new Path();
            if (jsonobject == null)
            {
                path2 = null;
            } else
            {
                path2.id = ShapeKeys.shape.getString(jsonobject);
                path2.directionId = ShapeKeys.did.getString(jsonobject);
                path2.routeId = ShapeKeys.rid.getString(jsonobject);
                path2.zoneId = ShapeKeys.zone.getString(jsonobject);
                // The flat array is first turned back into strings; Polyline.fromCoordinates
                // decides how they are paired into points.
                path2.polyline = Polyline.fromCoordinates(toStringArray(ShapeKeys.bounds.getJSONArray(jsonobject)));
                path2.points = PolylineDecoder.decode(ShapeKeys.points.getString(jsonobject));
            }
        } else
        {
            path2 = null;
        }
        return path2;
    }

    @Override
    public final Object encode(Object data, Object json)
        throws IOException
    {
        return write((Path)data, (JSONObject)json);
    }
}
