/*
 * Encodes a Bookmark as version 1 with three length-prefixed strings, title, mimeType and dataUri,
 * read in the order they are written.
 */
package com.talrelin.android.model.storage.codec;

import com.talrelin.android.model.Bookmark;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TripleCodec extends BaseCodec {
    @Override
    protected int version() {
        return 1;
    }

    @Override
    protected void readFields(DataInputStream in, Object o, int version) throws IOException {
        Bookmark bm = (Bookmark) o;
        // An unknown version reads nothing; null or empty strings come back as null.
        switch (version) {
            case 1: {
                bm.title = readString(in);
                bm.mimeType = readString(in);
                bm.dataUri = readString(in);
                break;
            }
        }
    }

    @Override
    protected void writeFields(Object o, DataOutputStream out) throws IOException {
        Bookmark bm = (Bookmark) o;
        writeString(bm.title, out);
        writeString(bm.mimeType, out);
        writeString(bm.dataUri, out);
    }

    @Override
    protected Object create() {
        return new Bookmark();
    }
}
