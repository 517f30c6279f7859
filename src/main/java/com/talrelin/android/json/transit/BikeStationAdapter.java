/*
 * Builds a BikeStation from a JSON object by reading each field under its BikeStationKeys key.
 * Coordinates and the three counts use the lenient getters, and the text fields use getString.
 * Encoding only casts and returns its input, and writes nothing into the target object.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.BikeStation;

import java.io.IOException;

import org.json.JSONObject;

public final class BikeStationAdapter extends JsonMapper
{

    public BikeStationAdapter()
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
        // The json argument is ignored, and a value that is not a BikeStation fails the cast with
        // ClassCastException.
        return (BikeStation)data;
    }

    public static BikeStation read(JSONObject jsonobject)
        throws IOException
    {
        BikeStation bikestation;
        // Null input yields null, and any other object yields a new station filled field by field.
        if (jsonobject != null)
        {
            bikestation = new BikeStation();
            if (jsonobject == null)
            {
                bikestation = null;
            } else
            {
                bikestation.stationId = BikeStationKeys.id.getString(jsonobject);
                bikestation.city = BikeStationKeys.source.getString(jsonobject);
                bikestation.address = BikeStationKeys.address.getString(jsonobject);
                bikestation.latitude = BikeStationKeys.latitude.getDoubleLenient(jsonobject);
                bikestation.longitude = BikeStationKeys.longitude.getDoubleLenient(jsonobject);
                bikestation.stationName = BikeStationKeys.name.getString(jsonobject);
                // capacity comes from the total key, while the bikes and docks keys feed the two
                // availability counts.
                bikestation.capacity = BikeStationKeys.total.getIntLenient(jsonobject);
                bikestation.bikesAvailable = BikeStationKeys.bikes.getIntLenient(jsonobject);
                bikestation.docksAvailable = BikeStationKeys.docks.getIntLenient(jsonobject);
            }
        } else
        {
            bikestation = null;
        }
        return bikestation;
    }
}
