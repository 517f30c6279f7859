/*
 * A TextValue used for distances and durations in legs and steps.
 */
package app.maps.client;

public final class Measure extends TextValue {
}
