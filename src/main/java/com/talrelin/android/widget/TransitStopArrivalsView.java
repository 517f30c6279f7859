/*
 * Binds a Departure2 that stands for a stop into a header with its name and distance, plus a list
 * of arrivals from its departures. A header click opens the stop screen. A context action whose
 * item is a Departure2 opens that arrival's line screen. Both record an analytics event first.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrelin.android.AppComponent;
import com.talrelin.android.R;
import com.talrelin.android.activity.TransitLineActivity;
import com.talrelin.android.activity.TransitStopActivity;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.util.DistanceUnit;

/**
 * Shows a stop with its arrivals.
 */
public class TransitStopArrivalsView extends LinearLayout implements View.OnClickListener, OnContextActionListener {

	private TransitStopArrivalsViewHolder holder;

	@Override
	public final void onContextAction(Context context, int listId, int position, Object item) {
		if (item instanceof Departure2) {
			Departure2 arrival = (Departure2) item;
			
			Analytics analytics = Analytics.getInstance();
			analytics.trackTargetEvent("tap", arrival.getTitle());
			
			TransitLineActivity.startFromTransitLine(context, arrival);
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks from any view other than the header are ignored.
		if (R.id.header == view.getId()) {
			Object tag = getTag();
			Departure2 stop = tag instanceof Departure2 ? (Departure2) tag : null;

			if (stop != null) {
				Analytics analytics = Analytics.getInstance();
				analytics.trackTargetEvent("tap", stop.getTitle());
				
				TransitStopActivity.launch(view.getContext(), stop);
			}
		}
	}

	public TransitStopArrivalsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TransitStopArrivalsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransitStopArrivalsView(Context context) {
		super(context);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);

		if (tag instanceof Departure2) {
			Departure2 stop = (Departure2) tag;

			if (stop != null) {
				if (holder == null) {
					holder = new TransitStopArrivalsViewHolder(this);
				}

				TransitStopArrivalsViewHolder viewHolder = holder;
				// A null stop name hides the whole header.
				viewHolder.header.setVisibility(stop.stopName != null ? View.VISIBLE : View.GONE);
				viewHolder.title.setText(stop.stopName);
				// A negative distance hides it. Otherwise it is divided by 1000 and
				// formatted as kilometres through the app's unit formatter; for example, 1500 is
				// passed on as 1.5 kilometres.
				if (stop.distance < 0) {
					viewHolder.distance.setVisibility(View.GONE);
				} else {
					viewHolder.distance.setText(AppComponent.getInstance().measureUnit.format(
							DistanceUnit.KILOMETERS, stop.distance / 1000D));
					viewHolder.distance.setVisibility(View.VISIBLE);
				}
				// Each departure is inflated with the transit_stop_arrival layout.
				viewHolder.arrivals.addItems(stop.departures, R.layout.transit_stop_arrival);
			}
		}
	}
}
