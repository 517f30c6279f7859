/*
 * Encodes a BikeStation as version 1: four strings, three ints, a long and two doubles. readFields
 * reads them in the same fixed order that writeFields writes them.
 */
package com.talrelin.android.model.storage.codec;

import com.talrelin.android.model.BikeStation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RecordCodec extends BaseCodec {
    @Override
    protected int version() {
        return 1;
    }

    @Override
    protected void readFields(DataInputStream in, Object o, int version) throws IOException {
        BikeStation station = (BikeStation) o;
        // An unknown version reads nothing and leaves the station at its defaults.
        switch (version) {
            case 1: {
                // Null and empty strings both read back as null.
                station.stationId = readString(in);
                station.stationName = readString(in);
                station.address = readString(in);
                station.city = readString(in);
                // Fixed-width fields: ints take 4 bytes, the long and each double 8, so any
                // reordering breaks every field after it.
                station.bikesAvailable = in.readInt();
                station.docksAvailable = in.readInt();
                station.capacity = in.readInt();
                station.updatedAt = in.readLong();
                station.latitude = in.readDouble();
                station.longitude = in.readDouble();
                break;
            }
        }
    }

    @Override
    protected void writeFields(Object o, DataOutputStream out) throws IOException {
        BikeStation station = (BikeStation) o;
        writeString(station.stationId, out);
        writeString(station.stationName, out);
        writeString(station.address, out);
        writeString(station.city, out);
        out.writeInt(station.bikesAvailable);
        out.writeInt(station.docksAvailable);
        out.writeInt(station.capacity);
        out.writeLong(station.updatedAt);
        out.writeDouble(station.latitude);
        out.writeDouble(station.longitude);
    }

    @Override
    protected Object create() {
        return new BikeStation();
    }
}
