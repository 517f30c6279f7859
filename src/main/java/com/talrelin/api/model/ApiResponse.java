/*
 * Parsed result of one API reply, filled by ResponseParser; all fields stay null if the parsed
 * node was null.
 */
package com.talrelin.api.model;

import java.util.Collection;

public final class ApiResponse {
	public Collection<BookingResult> bookings;
	public Collection<BookingOffer> accounts;
	public Collection<CancelResult> cancelBookings;
	public Collection<Placemark> placemarks;
	public Collection<StoreLocation> locations;
	public ReturnValue returnValue;
}
