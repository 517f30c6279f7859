/*
 * Callback invoked with the Car entry that was selected.
 */
package com.talrelin.android.widget;

import com.talrelin.android.model.Car;

public interface OnEntrySelectedListener {
	public void onEntrySelected(Car entry);
}
