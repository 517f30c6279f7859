/*
 * Finds the home screen's go button and directions search view. Taps on go are routed to the root,
 * so the layout must contain the go button.
 */
package com.talrelin.android.widget;

import android.view.View;

import com.talrelin.android.R;

final class HomeViewHolder {
	public final DirectionsSearchView   directionsSearch;
	public final View                   goButton;

	public HomeViewHolder(final HomeView rootView) {
		goButton = rootView.findViewById(R.id.action_go);
		directionsSearch = (DirectionsSearchView) rootView.findViewById(R.id.directions_search);
		goButton.setOnClickListener(rootView);
	}
}
