package com.talrelin.api.model.parser;

import a.c.c.i;

import java.io.UnsupportedEncodingException;

public final class XmlUtils {
	/**
	 * Absent nodes read as 0, so callers cannot tell a missing value from zero.
	 */
	private static double valueOf(i node) {
		return (node != null) ? node
				.e : 0;
	}
	
	public static double getDoubleAt(i node, int index) {
		return valueOf((node != null) ? node.a(index) : null);
	}

	public static double getDouble(i node, String name) {
		return valueOf((node != null) ? node.a(name) : null);
	}

	public static int getInt(i node, String name) {
		i child = (node != null) ? node.a(name) : null;
		return (child != null) ? child.c : 0;
	}
	/**
	 * Decodes as UTF-8 and falls back to the platform default charset. A null node gives null.
	 */
	private static String toText(i node) {
		String result = null;
		if (node != null) {
			try {
				result = new String(node.f, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				result = new String(node.f);
			}
		}
		
		return result;
	}
	
	public static String getString(i node, String name) {
		i child = (node != null) ? node.a(name) : null;
		return toText(child);
	}
}
