package com.talrelin.android.transform;

import com.talrelin.android.model.Car;

/**
 * Maps a Car to its vin; a null car yields null, and any other type fails the cast.
 */
public final class CodeExtractor
	implements Transform {

	@Override
	public final Object transform(final Object applicationObject) {
		final Car car = (Car) applicationObject;
		return car != null
			? car.vin
			: null;
	}

}
