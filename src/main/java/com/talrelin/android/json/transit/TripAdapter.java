/*
 * Maps a Trip to and from a JSONObject using the TripKeys names. The stops list goes through a
 * DepartureAdapter, so each stop is a departure object inside the stops array. readTrip is public
 * for direct use; decode and encode cast their arguments and delegate.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.Trip;

import java.io.IOException;

import org.json.JSONObject;

public final class TripAdapter extends JsonMapper {
    /**
     * Shared by every call to convert each stop in both directions.
     */
    private static final DepartureAdapter departureAdapter = new DepartureAdapter();

    @Override
    public final Object decode(Object data) throws IOException {
        return readTrip((JSONObject) data);
    }

    @Override
    public final Object encode(Object data, Object json) throws IOException {
        return writeTrip((Trip) data, (JSONObject) json);
    }

    /**
     * Null json gives null; absent keys leave string fields null and stops comes from toList given
     * null.
     */
    public static Trip readTrip(JSONObject json) throws IOException {
        Trip trip = null;
        if (json != null) {
            trip = new Trip();
            if (json != null) {
                trip.zoneId = TripKeys.zoneKey.getString(json);
                trip.routeId = TripKeys.ridKey.getString(json);
                trip.tripId = TripKeys.tidKey.getString(json);
                // In a trip, dest holds the headsign and dn holds the direction, unlike
                // DepartureAdapter, which reads headsign from dn.
                trip.headsign = TripKeys.destKey.getString(json);
                trip.directionId = TripKeys.didKey.getString(json);
                trip.direction = TripKeys.dnKey.getString(json);
                trip.stops = departureAdapter.toList(TripKeys.stopsKey.getJSONArray(json));
                trip.shapeId = TripKeys.shpKey.getString(json);
            }
        }
        return trip;
    }

    /**
     * Writes nothing if either argument is null; null fields are left out because JSONObject.put
     * removes a key whose value is null.
     */
    private static Trip writeTrip(Trip trip, JSONObject json) throws IOException {
        if (!(trip == null || json == null)) {
            TripKeys.zoneKey.putObject(json, trip.zoneId);
            TripKeys.ridKey.putObject(json, trip.routeId);
            TripKeys.tidKey.putObject(json, trip.tripId);
            TripKeys.destKey.putObject(json, trip.headsign);
            TripKeys.didKey.putObject(json, trip.directionId);
            TripKeys.dnKey.putObject(json, trip.direction);
            TripKeys.stopsKey.putObject(json, departureAdapter.toJsonArray(trip.stops));
            TripKeys.shpKey.putObject(json, trip.shapeId);
        }
        return trip;
    }
}
