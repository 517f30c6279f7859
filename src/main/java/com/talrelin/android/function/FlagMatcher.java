/*
 * Passes a Bookmark exactly when its starred flag is set; any other object, null included, fails.
 */
package com.talrelin.android.function;

import com.talrelin.android.model.Bookmark;

/**
 * matches the {@link Bookmark#starred} field.
 */
public final class FlagMatcher implements Matcher 
{
	@Override
    public final boolean matches(Object object)
    {
		if (object instanceof Bookmark) {
			return ((Bookmark) object).starred;
		}
		return false;
	}
}
