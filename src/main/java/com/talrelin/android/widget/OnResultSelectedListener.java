/*
 * Callback invoked with the BikeStation result that was selected.
 */
package com.talrelin.android.widget;

import com.talrelin.android.model.BikeStation;

public interface OnResultSelectedListener {
	public void onResultSelected(BikeStation entry);
}
