/*
 * Wraps a single input or output stream as one handle for the codecs, with the public constructors
 * setting exactly one side and leaving the other null. The factories open a file for reading or
 * for truncating write; close covers both sides and flush reaches only the output.
 */
package com.talrelin.android.model.storage;

import com.talrelin.android.util.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamPair implements Closeable, Flushable {
    private final InputStream input;
    private final OutputStream output;

    public StreamPair(InputStream input) {
        this(input, null);
    }

    public StreamPair(OutputStream output) {
        this(null, output);
    }

    /**
     * Private so that no caller can build a pair holding both streams.
     */
    private StreamPair(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }

    public static StreamPair openForWrite(File file) throws FileNotFoundException {
        // false opens the file for truncating write, not append.
        return new StreamPair(new FileOutputStream(file, false));
    }

    public static StreamPair openForRead(File file) throws FileNotFoundException {
        return new StreamPair(new FileInputStream(file));
    }

    public InputStream getInput() {
        return input;
    }

    public OutputStream getOutput() {
        return output;
    }

    @Override
    public void close() {
        IoUtils.closeAll(input, output);
    }

    @Override
    public void flush() throws IOException {
        // A read-only pair has no output, so flushing it does nothing.
        if (output != null) {
            output.flush();
        }
    }
}
