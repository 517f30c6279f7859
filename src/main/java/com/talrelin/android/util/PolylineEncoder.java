package com.talrelin.android.util;

import com.talrelin.android.model.LatLng2;

import java.util.List;

/**
* Class that encodes polyline information.
*/
public final class PolylineEncoder {

	/**
	 * Writes the standard polyline format that PolylineDecoder reads.
	 */
	private final List points;
	private final int size;

	public PolylineEncoder(final List points) {
		this.points = points;
		this.size = points.size();
	}

	public final String encode() {
		final StringBuilder builder = new StringBuilder();
		LatLng2 prior = null;
		for (int i = 0; i < size; ++i) {
			final LatLng2 current = (LatLng2) points.get(i);
			final double currentLat = current.getLat(),
				priorLat = prior != null
					? prior.getLat()
					: 0.0,
				currentLng = current.getLng(),
				priorLng = prior != null
					? prior.getLng()
					: 0.0;
			// Deltas of the values rounded to 1e-5 degrees; example 0.000019 gives 2.
			final int latDiff = (int) (Math.round(currentLat * 1e5) - Math.round(priorLat * 1e5)),
				lngDiff = (int) (Math.round(currentLng * 1e5) - Math.round(priorLng * 1e5));
			appendValue(builder, latDiff);
			appendValue(builder, lngDiff);
			prior = current;
		}
		return builder.toString();
	}

	/**
	 * Zigzag, then 5-bit chunks from the low end, each plus 63, 0x20 marking that more follow.
	 */
	private static void appendValue(final StringBuilder builder, final int value) {
		int rest = value < 0 ? ~(value << 1) : (value << 1);
		while (rest >= 0x20) {
			builder.append((char) ((0x20 | (rest & 0x1f)) + 63));
			rest >>= 5;
		}
		builder.append((char) (rest + 63));
	}

}
