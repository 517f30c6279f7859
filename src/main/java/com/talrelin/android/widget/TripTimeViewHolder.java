/*
 * Caches the departure, arrival, duration and timeline views. It accepts any root View, so it
 * works with whatever layout holds those ids.
 */
package com.talrelin.android.widget;

import android.view.View;
import android.widget.TextView;

import com.talrelin.android.R;

final class TripTimeViewHolder {
	public TextView		departure;
	public TextView 		arrival;
	public TextView		duration;
	public View			timeline;

	public TripTimeViewHolder(View root) {
		departure = (TextView) root.findViewById(R.id.departure);
		arrival = (TextView) root.findViewById(R.id.arrival);
		duration = (TextView) root.findViewById(R.id.duration);
		timeline = root.findViewById(R.id.timeline);
	}
}
