package com.talrelin.android.util;

import com.talrelin.android.model.LatLng2;

import java.util.List;

/**
* Class that encodes polyline information.
*/
public final class PolylineEncoder {

	/**
	 * Writes text deltas of "lat,lng." per point, not the decoder's character format.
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
			// Floor of each delta times 1e5; example 0.000019 gives 1.
			final int latDiff = (int) Math.floor((currentLat - priorLat) * 1e5),
				lngDiff = (int) Math.floor((currentLng - priorLng) * 1e5);
			builder.append(latDiff)
				.append(',')
				.append(lngDiff)
				.append('.');
			prior = current;
		}
		final String encoded = builder.toString();
		return encoded;
	}

}
