/*
 * Untyped encode and decode contract over opaque stream objects, where either direction may throw
 * IOException.
 */
package com.talrelin.android.model.storage;

import java.io.IOException;

public abstract class Serializer {
    public abstract Object encode(Object o, Object out) throws IOException;

    public abstract Object decode(Object in) throws IOException;
}
