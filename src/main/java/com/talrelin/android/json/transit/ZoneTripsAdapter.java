/*
 * Converts a Departure to and from a JSON object that nests the output of other adapters. Alert
 * entries and stop times become arrays through toJsonArray and toList, while the route, car and
 * bike station become single nested objects. Each nested adapter is a static instance built once
 * at class load, and the stop name is the only plain field.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.Departure;

import java.io.IOException;

import org.json.JSONObject;

public final class ZoneTripsAdapter extends JsonMapper
{
    private static final BikeStationAdapter bikeStationAdapter = new BikeStationAdapter();
    private static final CarStationAdapter carStationAdapter = new CarStationAdapter();
    private static final DepartureAdapter departureAdapter = new DepartureAdapter();
    private static final NewsItemAdapter newsItemAdapter = new NewsItemAdapter();
    private static final RouteAdapter routeAdapter = new RouteAdapter();

    private static Departure write(Departure departure, JSONObject json)
        throws IOException
    {
        if (departure != null && json != null)
        {
            ZoneTripsKeys.zone.putObject(json, departure.stopName);
            // arrivals holds ServiceAlert items, which NewsItemAdapter encodes and decodes element
            // by element.
            ZoneTripsKeys.alerts.putObject(json, newsItemAdapter.toJsonArray(departure.arrivals));
            ZoneTripsKeys.trips.putObject(json, departureAdapter.toJsonArray(departure.stopTimes));
            // toJsonObject creates an object even for a null part, and the car and bike adapters
            // write no fields, so car and bike receive empty objects.
            ZoneTripsKeys.info.putObject(json, routeAdapter.toJsonObject(departure.route));
            ZoneTripsKeys.car.putObject(json, carStationAdapter.toJsonObject(departure.car));
            ZoneTripsKeys.bike.putObject(json, bikeStationAdapter.toJsonObject(departure.bikeStation));
        }
        return departure;
    }

    public ZoneTripsAdapter()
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
        return write((Departure)data, (JSONObject)json);
    }

    public static Departure read(JSONObject jsonobject)
        throws IOException
    {
        Departure departure;
        if (jsonobject != null)
        {
            // Null input yields null. For a non-null object every part is read, and toList builds
            // each list fresh, empty when its array is null.
            departure = new Departure();
            if (jsonobject == null)
            {
                departure = null;
            } else
            {
                departure.stopName = ZoneTripsKeys.zone.getString(jsonobject);
                departure.arrivals = newsItemAdapter.toList(ZoneTripsKeys.alerts.getJSONArray(jsonobject));
                departure.stopTimes = departureAdapter.toList(ZoneTripsKeys.trips.getJSONArray(jsonobject));
                // The route, car and bike station readers return null for a null nested object.
                departure.route = routeAdapter.read(ZoneTripsKeys.info.getJSONObject(jsonobject));
                departure.car = carStationAdapter.read(ZoneTripsKeys.car.getJSONObject(jsonobject));
                departure.bikeStation = bikeStationAdapter.read(ZoneTripsKeys.bike.getJSONObject(jsonobject));
            }
        } else
        {
            departure = null;
        }
        return departure;
    }
}
