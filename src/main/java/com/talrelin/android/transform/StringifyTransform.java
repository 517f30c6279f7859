/*
 * Turns a LocationRecord into its toString text. Null gives null, and any other type fails the
 * cast.
 */
package com.talrelin.android.transform;

import com.talrelin.android.model.LocationRecord;

public final class StringifyTransform
	implements Transform {

	@Override
	public final Object transform(final Object obj) {
		final LocationRecord record = (LocationRecord) obj;
		return record != null
			? record.toString()
			: null;
	}

}
