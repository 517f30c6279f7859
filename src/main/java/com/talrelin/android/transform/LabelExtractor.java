/*
 * Gives a Place's display label: its name, else its address, else its location text. A null place,
 * or one with all three null, gives null.
 */
package com.talrelin.android.transform;

import com.talrelin.android.model.Place;

public final class LabelExtractor
	implements Transform {

	@Override
	public final Object transform(final Object obj) {
		final Place place = (Place) obj;
		String label = null;
		if (place != null) {
			if (place.name != null) {
				label = place.name;
			} else if (place.address != null) {
				label = place.address;
			} else if (place.location != null) {
				label = place.location.toString();
			}
		}
		return label;
	}

}
