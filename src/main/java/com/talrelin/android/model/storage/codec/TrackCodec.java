/*
 * Encodes a Car as version 2: bookingId and updatedAt first, then the version 1 layout of eight
 * strings, lastSeen, fuelLevel and two doubles. Reading falls through from case 2 into case 1, so
 * both stored versions decode, and version 1 data leaves bookingId and updatedAt at their
 * defaults.
 */
package com.talrelin.android.model.storage.codec;

import com.talrelin.android.model.Car;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TrackCodec extends BaseCodec {
    @Override
    protected int version() {
        return 2;
    }

    @Override
    protected void readFields(DataInputStream in, Object o, int version) throws IOException {
        Car car = (Car) o;
        // An unknown version matches no case and reads nothing.
        switch (version) {
            // Version 2 adds leading fields, then falls through to the version 1 layout
            case 2: {
                car.bookingId = readString(in);
                car.updatedAt = in.readLong();
            }
            case 1: {
                car.id = readString(in);
                car.vin = readString(in);
                car.name = readString(in);
                car.address = readString(in);
                // location is a plain string here, unlike the nested point records of the place
                // and pair codecs.
                car.location = readString(in);
                car.exteriorStatus = readString(in);
                car.interiorStatus = readString(in);
                car.type = readString(in);
                car.lastSeen = in.readLong();
                car.fuelLevel = in.readInt();
                car.latitude = in.readDouble();
                car.longitude = in.readDouble();
                break;
            }
        }
    }

    @Override
    protected void writeFields(Object o, DataOutputStream out) throws IOException {
        Car car = (Car) o;
        // Always the version 2 layout: the leading pair must come before the version 1 fields to
        // match the fall-through read.
        writeString(car.bookingId, out);
        out.writeLong(car.updatedAt);
        writeString(car.id, out);
        writeString(car.vin, out);
        writeString(car.name, out);
        writeString(car.address, out);
        writeString(car.location, out);
        writeString(car.exteriorStatus, out);
        writeString(car.interiorStatus, out);
        writeString(car.type, out);
        out.writeLong(car.lastSeen);
        out.writeInt(car.fuelLevel);
        out.writeDouble(car.latitude);
        out.writeDouble(car.longitude);
    }

    @Override
    protected Object create() {
        return new Car();
    }
}
