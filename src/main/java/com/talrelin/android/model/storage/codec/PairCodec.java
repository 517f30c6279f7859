/*
 * Encodes a LocationRecord as version 1: a label string followed by a nested point record.
 */
package com.talrelin.android.model.storage.codec;

import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.LocationRecord;
import com.talrelin.android.model.storage.StreamPair;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PairCodec extends BaseCodec {
    private static final PointCodec pointCodec = new PointCodec();

    @Override
    protected int version() {
        return 1;
    }

    @Override
    protected void readFields(DataInputStream in, Object o, int version) throws IOException {
        LocationRecord pair = (LocationRecord) o;
        switch (version) {
            case 1: {
                pair.label = readString(in);
                // Unlike the Place codec there is no presence flag, so a point record is always
                // read here.
                pair.location = (LatLng2) pointCodec.read(new StreamPair(in));
                break;
            }
        }
    }

    @Override
    protected void writeFields(Object o, DataOutputStream out) throws IOException {
        LocationRecord pair = (LocationRecord) o;
        writeString(pair.label, out);
        // The point goes through PointCodec.write, so it carries its own version int before its
        // two doubles.
        pointCodec.write(pair.location, new StreamPair(out));
    }

    @Override
    protected Object create() {
        return new LocationRecord();
    }
}
