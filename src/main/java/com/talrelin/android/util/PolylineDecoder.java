/*
 * Decodes the polyline format. Each value is a zigzag-signed delta sent as 5-bit groups plus 63,
 * where 0x20 marks that more groups follow. Latitude and longitude deltas are summed and divided
 * by 1e5. Example: "??" reads two zeros and gives the single point (0, 0). A null input gives
 * null.
 */
package com.talrelin.android.util;

import com.talrelin.android.model.LatLng2;

import java.util.ArrayList;
import java.util.List;

/**
* Class that decodes polyline information.
*/
public final class PolylineDecoder {

	private final String encoded;
	private final int length;
	/**
	 * The read position, shared by readNextValue and the decode loop, which stops when it reaches
	 * length.
	 */
	private int index;

	private PolylineDecoder(final String encoded) {
		this.encoded = encoded;
		this.length = encoded.length();
		this.index = 0;
	}

	private int readNextValue() {
		int shift = 0,
			result = 0;
		if (index < length) {
			int byt = -1;
			do {
				byt = encoded.charAt(index++) - 63;
				result |= (byt & 0x1f) << shift;
				shift += 5;
			} while (byt >= 0x20);
			// Odd results are negative, so 3 gives ~1, which is -2, and 4 gives 2.
			result = (result & 1) != 0
				? ~(result >> 1)
				: (result >> 1);
		}
		// At the end of the text this returns 0, so a trailing latitude without a longitude pairs
		// with a longitude delta of 0.
		return result;
	}

	public static List<LatLng2> decode(final String encodedPath) {
		List<LatLng2> paths = null;
		if (encodedPath != null) {
			final PolylineDecoder decoder = new PolylineDecoder(encodedPath);
			paths = new ArrayList<LatLng2>();
			double thisLat = 0.0,
				thisLng = 0.0;
			for (decoder.index = 0; decoder.index < decoder.length; ) {
				final double nextLatValue = decoder.readNextValue(),
					nextLngValue = decoder.readNextValue();
				thisLat += nextLatValue;
				thisLng += nextLngValue;
				final LatLng2 nextPath = new LatLng2(thisLat / 1e5, thisLng / 1e5);
				paths.add(nextPath);
			}
		}
		return paths;
	}

}
