/*
 * Maps a Bookmark to its dataUri. A null bookmark gives null, and any other type fails the cast.
 */
package com.talrelin.android.transform;

import com.talrelin.android.model.Bookmark;

public final class ValueExtractor
	implements Transform {

	@Override
	public final Object transform(final Object obj) {
		final Bookmark bookmark = (Bookmark) obj;
		return bookmark != null
			? bookmark.dataUri
			: null;
	}

}
