/*
 * Vehicle of a booking, created with fields left 0 or null when absent.
 */
package com.talrelin.api.model;

public final class Vehicle {
	public String engineType;
	public String exterior;
	public String interior;
	public Coordinate position;
	public int fuel;
	public String numberPlate;
}
