package com.talrelin.api.model;

/**
 * Value of the format query parameter of car2go API requests.
 */
public enum ResponseFormat {
	JSON("json");

	public final String formatName;

	ResponseFormat(final String formatName) {
		this.formatName = formatName;
	}
}
