/*
 * Binds either a Departure2 or a Route tag into a line summary showing the route name and its
 * transit icon. For a Departure2 it shows a list of directions built from its departures. Views
 * are reached through a holder created on first use. A tap on a Departure2 tag records an
 * analytics event and opens the line-at-stop or line screen.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrelin.android.R;
import com.talrelin.android.activity.TransitLineActivity;
import com.talrelin.android.activity.TransitLineAtStopActivity;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Route;

/**
 * Shows a line's icon, name and directions.
 */
public class TransitLineSummaryView extends LinearLayout implements View.OnClickListener {

	private TransitLineDirectionsHolder holder;

	private TransitLineDirectionsHolder getHolder() {
		if (holder == null) {
			holder = new TransitLineDirectionsHolder(this);
		}
		return holder;
	}

	/**
	 * Shows shortName, falling back to routeId when shortName is null. A null route leaves the
	 * views as they were.
	 */
	private void bindLine(Route transitLine) {
		if (transitLine != null) {
			TransitLineDirectionsHolder viewHolder = getHolder();
			viewHolder.name.setText(transitLine.shortName != null ? transitLine.shortName
					: transitLine.routeId);
			viewHolder.transitIcon.setTransitInfo(transitLine);
		}
	}

	@Override
	public void onClick(View view) {
		Object tag = getTag();
		Departure2 arrival = tag instanceof Departure2 ? (Departure2) tag : null;

		if (arrival != null) {
			Analytics analytics = Analytics.getInstance();
			analytics.trackTargetEvent("tap", arrival.getTitle());
			
			if (arrival.stopId != null) {
				// We have stop and a time. Show me a line and stop.
				TransitLineAtStopActivity.startForLine(getContext(), arrival);
			} else {
				// We only have the line.
				TransitLineActivity.startFromTransitLine(getContext(), arrival);
			}
		}
	}

	public TransitLineSummaryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public TransitLineSummaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public TransitLineSummaryView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);

		// Accepts either an arrival or a line as tag.
		if (tag instanceof Departure2) {
			Departure2 arrival = (Departure2) tag;
			if (arrival != null) {
				TransitLineDirectionsHolder viewHolder = getHolder();

				// A Departure2 takes its route from parent, and each of its departures is inflated
				// with the transit_line_direction layout.
				bindLine(arrival.parent);
				viewHolder.directions.addItems(arrival.departures,
						R.layout.transit_line_direction);
			}
		}
		
		// A Route tag updates only the name and icon; the directions list keeps its previous
		// items.
		if (tag instanceof Route) {
			bindLine((Route) tag);
		}
	}
}
