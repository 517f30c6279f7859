/*
 * Two corners bounding a store location; both are null when mapSection is absent.
 */
package com.talrelin.api.model;

public final class MapSection {
	public Coordinate upperLeft;
	public Coordinate lowerRight;
}
