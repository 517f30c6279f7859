/*
 * Converts a ResultItem to and from one JSON object, with one nested object per part plus two
 * flags. Each part has its own adapter, held in a static field built once at class load. write
 * nests each adapter's toJson output under a TransitKeys key, and read passes each nested object
 * back to that adapter's reader. The expanded and selected flags travel as plain booleans.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.ResultItem;

import java.io.IOException;

import org.json.JSONObject;

public final class TransitItemAdapter extends JsonMapper
{
    private static final BikeStationAdapter bikeStationAdapter = new BikeStationAdapter();
    private static final CarStationAdapter carStationAdapter = new CarStationAdapter();
    private static final NewsItemAdapter newsItemAdapter = new NewsItemAdapter();
    private static final PostAdapter postAdapter = new PostAdapter();
    private static final DepartureAdapter departureAdapter = new DepartureAdapter();
    private static final RouteAdapter routeAdapter = new RouteAdapter();
    private static final TripAdapter tripAdapter = new TripAdapter();
    private static final ZoneAdapter zoneAdapter = new ZoneAdapter();

    private static ResultItem write(ResultItem resultItem, JSONObject json)
        throws IOException
    {
        if (resultItem != null && json != null)
        {
            // toJson builds an object even for a null part, so putObject gets an empty object
            // rather than null for a missing part.
            TransitKeys.car.putObject(json, carStationAdapter.toJson(resultItem.car));
            TransitKeys.bike.putObject(json, bikeStationAdapter.toJson(resultItem.bikeStation));
            TransitKeys.route.putObject(json, routeAdapter.toJson(resultItem.route));
            TransitKeys.zone.putObject(json, zoneAdapter.toJson(resultItem.stopInfo));
            TransitKeys.trip.putObject(json, tripAdapter.toJson(resultItem.trip));
            TransitKeys.stop.putObject(json, departureAdapter.toJson(resultItem.stop));
            // PostAdapter.encode writes no fields, so tweet receives an empty object; the car and
            // bike entries above are empty for the same reason.
            TransitKeys.tweet.putObject(json, postAdapter.toJson(resultItem.arrival));
            TransitKeys.alert.putObject(json, newsItemAdapter.toJson(resultItem.alert));
            // The vending and ADA keys hold the expanded and selected flags.
            TransitKeys.vending.putBoolean(json, resultItem.expanded);
            TransitKeys.ada.putBoolean(json, resultItem.selected);
        }
        return resultItem;
    }

    public TransitItemAdapter()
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
        return write((ResultItem)data, (JSONObject)json);
    }

    public static ResultItem read(JSONObject jsonobject)
        throws IOException
    {
        ResultItem resultitem;
        if (jsonobject != null)
        {
            // A non-null object yields a result whose parts are each read on their own from
            // whatever getJSONObject returns for that key.
            resultitem = new ResultItem();
            if (jsonobject == null)
            {
                resultitem = null;
            } else
            {
                // The static readers are called through the shared instances. The bike, car,
                // route, zone, post and news item readers return null when given null, which
                // leaves that part null.
                resultitem.bikeStation = bikeStationAdapter.read(TransitKeys.bike.getJSONObject(jsonobject));
                resultitem.car = carStationAdapter.read(TransitKeys.car.getJSONObject(jsonobject));
                resultitem.route = routeAdapter.read(TransitKeys.route.getJSONObject(jsonobject));
                resultitem.stopInfo = zoneAdapter.read(TransitKeys.zone.getJSONObject(jsonobject));
                resultitem.trip = tripAdapter.readTrip(TransitKeys.trip.getJSONObject(jsonobject));
                resultitem.stop = departureAdapter.readDeparture(TransitKeys.stop.getJSONObject(jsonobject));
                resultitem.arrival = postAdapter.read(TransitKeys.tweet.getJSONObject(jsonobject));
                resultitem.alert = newsItemAdapter.read(TransitKeys.alert.getJSONObject(jsonobject));
                resultitem.expanded = TransitKeys.vending.getBoolean(jsonobject);
                resultitem.selected = TransitKeys.ada.getBoolean(jsonobject);
            }
        } else
        {
            resultitem = null;
        }
        return resultitem;
    }
}
