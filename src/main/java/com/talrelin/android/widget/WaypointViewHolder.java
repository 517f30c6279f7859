/*
 * Caches every view of a waypoint row and adapts to two layout shapes: one with from and to
 * waypoint containers and one without them. hasNoWaypoints decides which shape applies. That
 * choice sets the click target in the constructor and which views the visibility setters toggle.
 */
package com.talrelin.android.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrelin.android.R;

final class WaypointViewHolder {
	public LinearLayout fromWaypoint;
	public TextView     fromLabelAbove;
	public TextView     fromLabelBelow;
	public LinearLayout times;
	public TextView     timesLabel;
	public LinearLayout timesContainer;
	public TextView     headline;
	public TextView     details;
	public LinearLayout toWaypoint;
	public TextView     toLabelAbove;
	public TextView     toLabelBelow;
	public View         fromLine;
	public WaypointNodeView icon;
	public ImageView    nearbyBikeStation;
	public ImageView    nearbyCar;
	public View         toLine;

	public WaypointViewHolder(final WaypointView rootView) {
		headline = (TextView) rootView.findViewById(R.id.headline);
		toWaypoint = (LinearLayout) rootView.findViewById(R.id.to_waypoint);
		toLine = rootView.findViewById(R.id.to_line);
		toLabelAbove = (TextView) rootView.findViewById(R.id.to_label_above);
		toLabelBelow = (TextView) rootView.findViewById(R.id.to_label_below);
		fromWaypoint = (LinearLayout) rootView.findViewById(R.id.from_waypoint);
		fromLine = rootView.findViewById(R.id.from_line);
		fromLabelAbove = (TextView) rootView.findViewById(R.id.from_label_above);
		fromLabelBelow = (TextView) rootView.findViewById(R.id.from_label_below);
		details = (TextView) rootView.findViewById(R.id.details);
		times = (LinearLayout) rootView.findViewById(R.id.times);
		timesLabel = (TextView) rootView.findViewById(R.id.times_label);
		timesContainer = (LinearLayout) rootView.findViewById(R.id.times_container);
		icon = (WaypointNodeView) rootView.findViewById(R.id.icon);
		nearbyBikeStation = (ImageView) rootView.findViewById(R.id.nearby_bike_station);
		nearbyCar = (ImageView) rootView.findViewById(R.id.nearby_car);

		// With containers the whole row is clickable. Without them only the icon is, so that
		// layout must include the icon.
		if (!hasNoWaypoints()) {
			rootView.setOnClickListener(rootView);
		} else {
			icon.setOnClickListener(rootView);
		}
	}

	/**
	 * True only when both containers are absent. A layout with just one of them counts as having
	 * waypoints.
	 */
	public final boolean hasNoWaypoints() {
		return toWaypoint == null && fromWaypoint == null;
	}

	/**
	 * For example, GONE hides the whole from container when it is present, and otherwise hides
	 * just the label below the from node.
	 */
	public final void setFromVisibility(final int visibility) {
		if (hasNoWaypoints()) {
			fromLabelBelow.setVisibility(visibility);
		} else {
			fromWaypoint.setVisibility(visibility);
		}
	}

	/**
	 * Mirrors setFromVisibility for the destination side, toggling either the to container or the
	 * to label below.
	 */
	public final void setToVisibility(final int visibility) {
		if (hasNoWaypoints()) {
			toLabelBelow.setVisibility(visibility);
		} else {
			toWaypoint.setVisibility(visibility);
		}
	}
}
