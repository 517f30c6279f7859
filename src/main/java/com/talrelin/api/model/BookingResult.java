/*
 * Booking entry; reservationTime holds the nested timeInMillis value, else 0.
 */
package com.talrelin.api.model;

public final class BookingResult {
	public int bookingId;
	public Coordinate bookingPosition;
	public long reservationTime;
	public Vehicle vehicle;
	public String vin;
}
