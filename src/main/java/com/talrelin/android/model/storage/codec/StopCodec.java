/*
 * Encodes a Departure2 as version 1, mostly as length-prefixed strings with a long timestamp and
 * two ints at fixed positions. Coordinates travel as strings, and on read the location is rebuilt
 * from them once both are in.
 */
package com.talrelin.android.model.storage.codec;

import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.LatLng2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StopCodec extends BaseCodec {
    @Override
    protected int version() {
        return 1;
    }

    /**
     * The location is derived from latitude and longitude rather than stored.
     */
    @Override
    protected void readFields(DataInputStream in, Object o, int version) throws IOException {
        Departure2 departure = (Departure2) o;
        // The only case is 1; an unknown version reads nothing and leaves the blank Departure2 as
        // created.
        switch (version) {
            case 1: {
                departure.stopId = readString(in);
                departure.stopName = readString(in);
                departure.headsign = readString(in);
                departure.zoneId = readString(in);
                departure.serviceId = readString(in);
                departure.routeId = readString(in);
                departure.tripId = readString(in);
                departure.direction = readString(in);
                departure.stopCode = readString(in);
                departure.displayTime = readString(in);
                // A raw 8-byte long between string fields; its slot must match writeFields
                // exactly.
                departure.timestamp = in.readLong();
                departure.latitude = readString(in);
                departure.longitude = readString(in);
                // Must come after both coordinate strings are read, and receives null for a
                // coordinate written as null or empty.
                departure.location = LatLng2.fromStrings(departure.latitude, departure.longitude);
                departure.seconds = readString(in);
                // distance and etaSeconds are 4-byte ints interleaved with strings.
                departure.distance = in.readInt();
                departure.timeZone = readString(in);
                departure.etaSeconds = in.readInt();
                departure.secondsOffset = readString(in);
            }
        }
    }

    @Override
    protected void writeFields(Object o, DataOutputStream out) throws IOException {
        Departure2 departure = (Departure2) o;
        // The order below mirrors readFields; a new field needs a higher version() and a case that
        // reads it.
        writeString(departure.stopId, out);
        writeString(departure.stopName, out);
        writeString(departure.headsign, out);
        writeString(departure.zoneId, out);
        writeString(departure.serviceId, out);
        writeString(departure.routeId, out);
        writeString(departure.tripId, out);
        writeString(departure.direction, out);
        writeString(departure.stopCode, out);
        writeString(departure.displayTime, out);
        out.writeLong(departure.timestamp);
        // Written from the coordinate strings, not from location, so a location changed without
        // them is not stored.
        writeString(departure.latitude, out);
        writeString(departure.longitude, out);
        writeString(departure.seconds, out);
        out.writeInt(departure.distance);
        writeString(departure.timeZone, out);
        out.writeInt(departure.etaSeconds);
        writeString(departure.secondsOffset, out);
    }

    @Override
    protected Object create() {
        return new Departure2();
    }
}
