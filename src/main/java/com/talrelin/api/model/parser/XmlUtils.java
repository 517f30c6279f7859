/*
 * Null-tolerant readers for JsonNode children by name or index: a null parent or a missing child
 * gives 0 for numbers and null for strings.
 */
package com.talrelin.api.model.parser;

import app.json.JsonNode;

import java.io.UnsupportedEncodingException;

public final class XmlUtils {
	private static double valueOf(JsonNode node) {
		return (node != null) ? node.doubleValue : 0;
	}
	
	public static double getDoubleAt(JsonNode node, int index) {
		return valueOf((node != null) ? node.get(index) : null);
	}

	public static double getDouble(JsonNode node, String name) {
		return valueOf((node != null) ? node.get(name) : null);
	}

	public static int getInt(JsonNode node, String name) {
		JsonNode child = (node != null) ? node.get(name) : null;
		return (child != null) ? child.intValue : 0;
	}
	private static String toText(JsonNode node) {
		String result = null;
		if (node != null) {
			try {
				// Decodes the node's raw bytes as UTF-8; the catch falls back to the platform
				// default charset.
				result = new String(node.bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				result = new String(node.bytes);
			}
		}
		
		return result;
	}
	
	public static String getString(JsonNode node, String name) {
		JsonNode child = (node != null) ? node.get(name) : null;
		return toText(child);
	}
}
