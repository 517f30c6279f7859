/*
 * Callback receiving a new position as x and y integer coordinates.
 */
package com.talrelin.android.widget;

public interface OnPositionChangedListener {
	public void onPositionChanged(final int x, final int y);
}
