/*
 * Callback contract that takes a context, a list id and an item, and returns a boolean.
 */
package com.talrelin.android.widget;

import android.content.Context;

public interface ContextActionFilter {
	public boolean handleContextAction(final Context context, final int listId, final Object item);
}
