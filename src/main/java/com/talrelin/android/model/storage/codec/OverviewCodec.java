/*
 * Encodes a RouteGroup as version 1: its name, then three nested lists of stops, bike stations and
 * cars, each through its own element codec. readFields reads the lists in the order writeFields
 * writes them, and that order must be kept.
 */
package com.talrelin.android.model.storage.codec;

import com.talrelin.android.model.RouteGroup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OverviewCodec extends BaseCodec {
    /**
     * Element codecs hold no state, so one static instance serves every call.
     */
    private static final StopCodec stopCodec = new StopCodec();
    private static final RecordCodec recordCodec = new RecordCodec();
    private static final TrackCodec trackCodec = new TrackCodec();

    @Override
    protected int version() {
        return 1;
    }

    @Override
    protected void readFields(DataInputStream in, Object o, int version) throws IOException {
        RouteGroup group = (RouteGroup) o;
        // An unknown version reads nothing and leaves the group blank.
        switch (version) {
            case 1: {
                group.name = readString(in);
                // Empty or null lists are stored as count 0 and read back as null.
                group.stops = readList(in, stopCodec);
                group.bikeStations = readList(in, recordCodec);
                group.cars = readList(in, trackCodec);
            }
        }
    }

    @Override
    protected void writeFields(Object o, DataOutputStream out) throws IOException {
        RouteGroup group = (RouteGroup) o;
        writeString(group.name, out);
        writeList(group.stops, out, stopCodec);
        writeList(group.bikeStations, out, recordCodec);
        writeList(group.cars, out, trackCodec);
    }

    @Override
    protected Object create() {
        return new RouteGroup();
    }
}
