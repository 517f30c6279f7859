/*
 * Template for versioned binary codecs: every record is an int version followed by subclass
 * fields. read makes a blank object with create and passes the stored version to readFields, so
 * subclasses can decode older layouts; write prefixes version() and calls writeFields. Static
 * helpers store strings as a char count plus two-byte chars, and lists as a count plus nested
 * records, each with its own version.
 */
package com.talrelin.android.model.storage.codec;

import com.talrelin.android.model.storage.Serializer;
import com.talrelin.android.model.storage.StreamPair;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseCodec extends Serializer {
    public final Object read(StreamPair handle) throws IOException {
        Object obj = create();
        // With no handle, no input, or a null object from create, nothing is read and the object
        // from create is returned as is.
        if (handle != null && obj != null && handle.getInput() != null) {
            int version;
            DataInputStream in;
            in = new DataInputStream(handle.getInput());
            version = in.readInt();
            readFields(in, obj, version);
        }
        return obj;
    }

    public final Object write(Object o, StreamPair handle) throws IOException {
        // A null object or handle writes nothing at all, not even the version int.
        if (o != null && handle != null && handle.getOutput() != null) {
            DataOutputStream out;
            out = new DataOutputStream(handle.getOutput());
            out.writeInt(version());
            writeFields(o, out);
        }
        return o;
    }

    // A length of zero or less stands for a null string
    protected static String readString(final DataInputStream in) throws IOException {
        final char[] data;
        // Example: "hi" is stored as the int 2 then two chars; an empty string is stored as 0 and
        // so reads back as null.
        final int N = in.readInt();
        if (N <= 0) {
            data = null;
        } else {
            data = new char[N];
            for (int i = 0; i < data.length; i++) {
                data[i] = in.readChar();
            }
        }
        return data == null ? null : new String(data);
    }

    protected static List readList(final DataInputStream in, BaseCodec codec) throws IOException {
        final List items;
        final int N = in.readInt();
        // A zero count gives null, not an empty list, so an empty list does not round-trip as
        // empty.
        if (N <= 0) {
            items = null;
        } else {
            items = new ArrayList<>();
            for (int i = 0; i < N; i++) {
                Object x = codec.read(new StreamPair(in));
                // An element whose codec returns null is dropped, so the list can end up shorter
                // than N.
                if (x != null) {
                    items.add(x);
                }
            }
        }
        return items;
    }

    protected static void writeString(String s, final DataOutputStream out) throws IOException {
        final char[] data = s == null ? null : s.toCharArray();
        if (data == null) {
            out.writeInt(0);
        } else {
            out.writeInt(data.length);
            for (int i = 0; i < data.length; i++) {
                out.writeChar(data[i]);
            }
        }
    }

    protected static void writeList(final Collection items, final DataOutputStream out, BaseCodec codec) throws IOException {
        if (items == null) {
            out.writeInt(0);
        } else {
            final int N = items.size();
            // Empty collections are written like null, as a count of 0.
            if (N <= 0) {
                out.writeInt(0);
            } else {
                out.writeInt(N);
                for (Object x : items) {
                    codec.write(x, new StreamPair(out));
                }
            }
        }
    }

    /**
     * Written before every record and handed back to readFields as the layout number of the stored
     * data.
     */
    protected abstract int version();

    @Override
    public final Object decode(Object in) throws IOException {
        // Throws ClassCastException if the argument is not a StreamPair.
        return read((StreamPair) in);
    }

    /**
     * Supplies the blank instance that read fills; returning null makes read skip decoding.
     */
    protected abstract Object create();

    @Override
    public final Object encode(Object o, Object out) throws IOException {
        return write(o, (StreamPair) out);
    }

    /**
     * Must consume exactly the bytes writeFields wrote for that version, in the same order, or
     * every later field is misread.
     */
    protected abstract void readFields(DataInputStream in, Object o, int version) throws IOException;

    protected abstract void writeFields(Object o, DataOutputStream out) throws IOException;
}
