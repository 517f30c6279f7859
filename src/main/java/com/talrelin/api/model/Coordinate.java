/*
 * Latitude, longitude and altitude; only coordinate lists set altitude, otherwise it is 0.
 */
package com.talrelin.api.model;

public final class Coordinate {
	public double latitude;
	public double longitude;
	public double altitude;

}
