/*
 * Cancellation fee and its currency, both kept as text.
 */
package com.talrelin.api.model;

public final class CancelResult {
	public String cancelFee;
	public String cancelFeeCurrency;
}
