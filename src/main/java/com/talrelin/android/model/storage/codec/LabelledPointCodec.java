/*
 * Encodes a Place as version 2: address, name, a presence flag, then an optional nested point
 * record. Reading switches on the stored version, so version 1 data, which has no address, still
 * decodes.
 */
package com.talrelin.android.model.storage.codec;

import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Place;
import com.talrelin.android.model.storage.StreamPair;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LabelledPointCodec extends BaseCodec {
    private static final PointCodec pointCodec = new PointCodec();

    @Override
    protected int version() {
        return 2;
    }

    @Override
    protected void readFields(DataInputStream in, Object o, int version) throws IOException {
        Place place = (Place) o;
        // An unknown version matches no case, reads nothing and leaves the new Place blank.
        switch (version) {
            // Version 2 adds the address, then falls through to the version 1 layout
            case 2: {
                place.address = readString(in);
            }
            case 1: {
                place.name = readString(in);
                // True means a full point record, with its own version int, follows; false leaves
                // location unset.
                if (in.readBoolean()) {
                    place.location = (LatLng2) pointCodec.read(new StreamPair(in));
                }
                break;
            }
        }
    }

    @Override
    protected void writeFields(Object o, DataOutputStream out) throws IOException {
        Place place = (Place) o;
        // Always writes the version 2 layout, so address must precede name to match the
        // fall-through read.
        writeString(place.address, out);
        writeString(place.name, out);
        // The flag lets a null location round-trip without a point record being written.
        if (place.location != null) {
            out.writeBoolean(true);
            pointCodec.write(place.location, new StreamPair(out));
        } else {
            out.writeBoolean(false);
        }
    }

    @Override
    protected Object create() {
        return new Place();
    }
}
