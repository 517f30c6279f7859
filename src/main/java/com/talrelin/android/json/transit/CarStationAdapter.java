/*
 * Builds a Car from a JSON object using the keys in CarStationKeys, and decode goes through read.
 * Encoding writes nothing: encode only casts its input to Car and returns it, so the json argument
 * is left as it was passed.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.Car;

import java.io.IOException;

import org.json.JSONObject;

public final class CarStationAdapter extends JsonMapper
{

    public CarStationAdapter()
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
        // A value that is not a Car throws ClassCastException here.
        return (Car)data;
    }

    /**
     * Null input gives null; coordinates and fuel level use the lenient getters, the rest are strings.
     */
    public static Car read(JSONObject jsonobject)
        throws IOException
    {
        Car car;
        if (jsonobject != null)
        {
            // This point is reached only with a non-null object, so every key below is read into
            // the new Car.
            car = new Car();
            if (jsonobject == null)
            {
                car = null;
            } else
            {
                car.id = CarStationKeys.id.getString(jsonobject);
                // The src key fills location, not a source field.
                car.location = CarStationKeys.source.getString(jsonobject);
                car.address = CarStationKeys.address.getString(jsonobject);
                car.latitude = CarStationKeys.latitude.getDoubleLenient(jsonobject);
                car.longitude = CarStationKeys.longitude.getDoubleLenient(jsonobject);
                car.name = CarStationKeys.name.getString(jsonobject);
                car.vin = CarStationKeys.vin.getString(jsonobject);
                car.type = CarStationKeys.type.getString(jsonobject);
                // The ext and int keys carry the exterior and interior status strings.
                car.exteriorStatus = CarStationKeys.ext.getString(jsonobject);
                car.interiorStatus = CarStationKeys.interior.getString(jsonobject);
                car.fuelLevel = CarStationKeys.fuel.getIntLenient(jsonobject);
            }
        } else
        {
            car = null;
        }
        return car;
    }
}
