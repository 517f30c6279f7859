/*
 * Maps an Itinerary to and from a JSONObject with four top-level keys: trips, an array handled by
 * TripAdapter; all, a flat object kept as the timetable map; info, the route; and alerts, an array
 * handled by NewsItemAdapter. encode writes the same four keys that decode reads. The adapters are
 * static and shared by every call.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.Itinerary;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseAdapter extends JsonMapper {
    private static final NewsItemAdapter alertAdapter = new NewsItemAdapter();
    private static final RouteAdapter infoAdapter = new RouteAdapter();
    private static final TripAdapter tripAdapter = new TripAdapter();

    @Override
    public final Object decode(Object data) throws IOException {
        Itinerary response = null;
        JSONObject json = (JSONObject) data;
        if (json != null) {
            response = new Itinerary();
            if (json != null) {
                // An absent trips key passes null to toList.
                response.trips = tripAdapter.toList(ResponseKeys.tripsKey.getJSONArray(json));
                JSONObject allJson = ResponseKeys.allKey.getJSONObject(json);
                Map all = new HashMap();
                if (allJson != null) {
                    // Each value is read with optString, so numbers and booleans become their
                    // string form and every timetable value is a String.
                    Iterator<String> keys = allJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        all.put(key, allJson.optString(key));
                    }
                }
                // An absent or empty all object still yields an empty map, never null.
                response.timetable = all;
                // Read with RouteAdapter's static read, while writeResponse writes the route
                // through the infoAdapter instance's toJson.
                response.route = RouteAdapter.read(ResponseKeys.infoKey.getJSONObject(json));
                response.alerts = alertAdapter.toList(ResponseKeys.alertsKey.getJSONArray(json));
            }
        }
        return response;
    }

    @Override
    public final Object encode(Object data, Object json) throws IOException {
        return writeResponse((Itinerary) data, (JSONObject) json);
    }

    /**
     * Writes nothing if either argument is null; the response is returned either way.
     */
    private static Itinerary writeResponse(Itinerary response, JSONObject json) throws IOException {
        if (!(response == null || json == null)) {
            ResponseKeys.tripsKey.putObject(json, tripAdapter.toJsonArray(response.trips));
            // timetable must not be null here, since keySet is called on it.
            Map map = response.timetable;
            // nested under the "all" key, where decode reads it back
            JSONObject allJson = new JSONObject();
            try {
                // Keys are cast to String and values go in unchanged; a JSONException from put is
                // rethrown as an IOException, as JsonField does.
                for (String key : (Set<String>) map.keySet()) {
                    allJson.put(key, map.get(key));
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            ResponseKeys.allKey.putObject(json, allJson);
            ResponseKeys.infoKey.putObject(json, infoAdapter.toJson(response.route));
            ResponseKeys.alertsKey.putObject(json, alertAdapter.toJsonArray(response.alerts));
        }
        return response;
    }
}
