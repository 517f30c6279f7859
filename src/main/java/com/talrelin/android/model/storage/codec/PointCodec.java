/*
 * Encodes a LatLng2 as version 1 with latitude then longitude as two 8-byte doubles; no other
 * point fields are stored.
 */
package com.talrelin.android.model.storage.codec;

import com.talrelin.android.model.LatLng2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PointCodec extends BaseCodec {
    @Override
    protected int version() {
        return 1;
    }

    @Override
    protected void readFields(DataInputStream in, Object o, int version) throws IOException {
        LatLng2 point = (LatLng2) o;
        switch (version) {
            case 1: {
                // Java evaluates arguments left to right, so the first double read is latitude,
                // matching the write order.
                point.setCoordinates(in.readDouble(), in.readDouble());
                break;
            }
        }
    }

    @Override
    protected void writeFields(Object o, DataOutputStream out) throws IOException {
        LatLng2 point = (LatLng2) o;
        out.writeDouble(point.getLat());
        out.writeDouble(point.getLng());
    }

    @Override
    protected Object create() {
        return new LatLng2();
    }
}
