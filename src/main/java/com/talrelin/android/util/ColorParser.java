/*
 * Parses hex colour text. Six digits, with or without '#', get full alpha, so "ff0000" gives
 * 0xffff0000. Eight digits keep their own leading alpha byte. A null string, any other length, or
 * seven or nine characters without a leading '#' give opaque black. A non-hex digit throws
 * NumberFormatException.
 */
package com.talrelin.android.util;

public final class ColorParser {

	public static int parseColor(final String colorString) {
		int color = 0xff000000;
		if (colorString != null) {
			switch (colorString.length()) {
				case 6: {
					color = 0xff000000 | Integer.parseInt(colorString, 16);
				}
				break;
				case 7: {
					if (colorString.charAt(0) == '#') {
						color = 0xff000000 | Integer.parseInt(colorString.substring(1), 16);
					}
				}
				break;
				// Example: "80ff0000" parses as a long to 0x80ff0000, and the int cast keeps all
				// 32 bits, giving half alpha.
				case 8: {
					// Parsed as a long, since eight digits above 7FFFFFFF exceed int range.
					color = (int) Long.parseLong(colorString, 16);
				}
				break;
				case 9: {
					if (colorString.charAt(0) == '#') {
						color = (int) Long.parseLong(colorString.substring(1), 16);
					}
				}
				break;
			}
		}
		return color;
	}
	
}
