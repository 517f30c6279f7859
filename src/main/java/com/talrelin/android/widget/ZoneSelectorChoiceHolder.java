/*
 * Caches the icon and label views of a zone selector choice, found once at construction.
 */
package com.talrelin.android.widget;

import android.widget.TextView;

import com.talrelin.android.R;

final class ZoneSelectorChoiceHolder {
	public final TextView   label;
	public final ImageView  icon;

	ZoneSelectorChoiceHolder(final ZoneSelectorChoice rootView) {
		icon = (ImageView) rootView.findViewById(R.id.icon);
		label = (TextView) rootView.findViewById(R.id.label);
	}
}
