package com.talrelin.android.loader;

import com.talrelin.android.util.IoUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Task to read the contents of a stream and close it.  */
public final class StreamReadTask implements Task {
  private final InputStream stream;

  public StreamReadTask(InputStream stream) {
    this.stream = stream;
  }

  /** Returns the string representation of the stream, 
   * or null if there was an error. 
   * Closes the stream in all cases. */
  private String readText() {
    try {
      return IoUtils.readToString(stream);
    }
    catch (Exception e) {
      // A read failure is reported as null, not thrown.
      return null;
    } finally {
      IoUtils.closeAll(new Closeable[] {stream});
    }
  }

  @Override
  public final Object call() {
    return readText();
  }
}
