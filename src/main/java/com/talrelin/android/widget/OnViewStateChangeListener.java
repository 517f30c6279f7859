/*
 * Callback told that a view has changed between active and inactive states.
 */
package com.talrelin.android.widget;

import android.view.View;

public interface OnViewStateChangeListener {
	public void onStateChanged(View view, boolean isActive);
}
