/*
 * Unchecked exception that carries only a message, such as an API error description.
 */
package com.talrelin.android.carsharing;

public final class Car2GoException extends RuntimeException {
  public Car2GoException(final String message) {
    super(message);
  }
}
