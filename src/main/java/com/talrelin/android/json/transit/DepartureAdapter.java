/*
 * Maps a departure between a Departure2 and a flat JSONObject whose short keys come from
 * DepartureKeys. decode and encode are the JsonMapper entry points and cast their arguments before
 * delegating; readDeparture is also public for direct callers. Reading goes through JsonField
 * getters, so absent keys give null strings and zero numbers, and any JSONException becomes an
 * IOException.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.LatLng2;

import java.io.IOException;

import org.json.JSONObject;

public final class DepartureAdapter extends JsonMapper {
    /**
     * Null json gives null; otherwise every field of a new Departure2 is set from json, with
     * absent keys left as null or 0.
     */
    public static Departure2 readDeparture(JSONObject json) throws IOException {
        Departure2 departure = null;
        if (json != null) {
            departure = new Departure2();
            if (json != null) {
                departure.zoneId = DepartureKeys.zoneKey.getString(json);
                departure.stopId = DepartureKeys.sidKey.getString(json);
                departure.stopName = DepartureKeys.snKey.getString(json);
                departure.headsign = DepartureKeys.dnKey.getString(json);
                departure.serviceId = DepartureKeys.svcidKey.getString(json);
                departure.routeId = DepartureKeys.ridKey.getString(json);
                departure.tripId = DepartureKeys.tidKey.getString(json);
                departure.direction = DepartureKeys.didKey.getString(json);
                departure.stopCode = DepartureKeys.sseqKey.getString(json);
                departure.displayTime = DepartureKeys.dtKey.getString(json);
                // The JSON number is multiplied by 1000 into timestamp, and writeDeparture divides
                // by 1000 on the way out. Example: 1500 reads as 1500000. An absent key gives 0.
                departure.timestamp = DepartureKeys.dutcKey.getLong(json) * 1000;
                departure.latitude = DepartureKeys.latKey.getString(json);
                departure.longitude = DepartureKeys.lonKey.getString(json);
                departure.seconds = DepartureKeys.secsKey.getString(json);
                // dM and etasecs are read strictly as ints, so a value JSONObject cannot read as
                // an int throws IOException, and an absent key gives 0.
                departure.distance = DepartureKeys.dMKey.getInt(json);
                departure.timeZone = DepartureKeys.tzKey.getString(json);
                departure.etaSeconds = DepartureKeys.etaSecsKey.getInt(json);
                departure.secondsOffset = DepartureKeys.delayKey.getString(json);
                departure.reporterId = DepartureKeys.rpidKey.getString(json);
                departure.reporterName = DepartureKeys.rpnKey.getString(json);
                // Built from the two coordinate strings just read, so it must come after them.
                departure.location = LatLng2.fromStrings(departure.latitude, departure.longitude);
                // The literal text "false" in dn means no headsign and becomes null; any other
                // text is kept.
                if (departure.headsign != null && "false".equals(departure.headsign)) {
                    departure.headsign = null;
                }
            }
        }
        return departure;
    }

    /**
     * Writes the same keys readDeparture reads. location is not written because readDeparture
     * rebuilds it from the two strings.
     */
    private static Departure2 writeDeparture(Departure2 departure, JSONObject json) throws IOException {
        // Nothing is written if either argument is null; the departure is returned either way.
        if (!(departure == null || json == null)) {
            // JSONObject.put with a null value removes the key, so each null field is left out and
            // reads back as null.
            DepartureKeys.zoneKey.putObject(json, departure.zoneId);
            DepartureKeys.sidKey.putObject(json, departure.stopId);
            DepartureKeys.snKey.putObject(json, departure.stopName);
            DepartureKeys.dnKey.putObject(json, departure.headsign);
            DepartureKeys.svcidKey.putObject(json, departure.serviceId);
            DepartureKeys.ridKey.putObject(json, departure.routeId);
            DepartureKeys.tidKey.putObject(json, departure.tripId);
            DepartureKeys.didKey.putObject(json, departure.direction);
            DepartureKeys.sseqKey.putObject(json, departure.stopCode);
            DepartureKeys.dtKey.putObject(json, departure.displayTime);
            // Integer division drops the remainder: timestamp 1500999 is written as 1500 and reads
            // back as 1500000.
            DepartureKeys.dutcKey.putObject(json, Long.valueOf(departure.timestamp / 1000));
            DepartureKeys.latKey.putObject(json, departure.latitude);
            DepartureKeys.lonKey.putObject(json, departure.longitude);
            DepartureKeys.secsKey.putObject(json, departure.seconds);
            // putInt always writes a number, so distance and etaSeconds of 0 are written as 0
            // rather than left out.
            DepartureKeys.dMKey.putInt(json, departure.distance);
            DepartureKeys.tzKey.putObject(json, departure.timeZone);
            DepartureKeys.etaSecsKey.putInt(json, departure.etaSeconds);
            DepartureKeys.delayKey.putObject(json, departure.secondsOffset);
            DepartureKeys.rpidKey.putObject(json, departure.reporterId);
            DepartureKeys.rpnKey.putObject(json, departure.reporterName);
        }
        return departure;
    }

    /**
     * data must be a JSONObject or null; any other type fails the cast.
     */
    @Override
    public final Object decode(Object data) throws IOException {
        return readDeparture((JSONObject) data);
    }

    @Override
    public final Object encode(Object data, Object json) throws IOException {
        return writeDeparture((Departure2) data, (JSONObject) json);
    }
}
