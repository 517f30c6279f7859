/*
 * Maps a RouteGroup to its name. A null group gives null, and any other type fails the cast.
 */
package com.talrelin.android.transform;

import com.talrelin.android.model.RouteGroup;

public final class NameExtractor
	implements Transform {

	@Override
	public final Object transform(final Object obj) {
		final RouteGroup group = (RouteGroup) obj;
		return group != null
			? group.name
			: null;
	}

}
