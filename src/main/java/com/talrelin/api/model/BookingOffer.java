/*
 * Account entry from the 'account' array; missing fields read as 0 or null.
 */
package com.talrelin.api.model;

public final class BookingOffer {
	public int accountId;
	public String description;
}
