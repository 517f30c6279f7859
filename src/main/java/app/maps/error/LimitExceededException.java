/*
 * Unchecked argument error with a message like "30 exceeds limit of 25."
 */
package app.maps.error;

public final class LimitExceededException extends IllegalArgumentException {
    public LimitExceededException(int count, int maxCount) {
        super(String.format("%d exceeds limit of %d.", count, maxCount));
    }
}
