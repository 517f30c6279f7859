/*
 * Status code and description of a reply; code is 0 when absent.
 */
package com.talrelin.api.model;

public final class ReturnValue {
	public int code;
	public String description;
}
