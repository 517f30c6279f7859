/*
 * Unchecked exception with no message of its own, optionally wrapping a cause.
 */
package com.talrelin.android.api.error;

public final class ApiException extends RuntimeException {

  public ApiException() {
  }

  public ApiException(Throwable t) {
    super(t);
  }

}
