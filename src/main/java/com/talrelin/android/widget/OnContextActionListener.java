/*
 * Callback receiving a context, a list id, the item's position and the item acted on.
 */
package com.talrelin.android.widget;

import android.content.Context;

public interface OnContextActionListener {
	public void onContextAction(final Context context, final int listId, final int position, final Object item);
}
