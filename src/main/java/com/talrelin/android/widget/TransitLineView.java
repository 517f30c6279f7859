/*
 * Binds a route into an icon-and-title row. The route can come from a Route tag, from a
 * Departure2's parent route, or from a Cursor read into a value. A tap opens the line screen for
 * the route's color and id, but only when the stored tag is itself a Route.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrelin.android.activity.TransitLineActivity;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Route;
import com.talrelin.android.provider.RoutesCursor;

/**
 * Shows a line (icon and title).
 */
public class TransitLineView extends LinearLayout implements View.OnClickListener {

	private TransitIconTitleHolder holder;

	/**
	 * The holder is created on the first non-null route; a null route leaves everything unchanged.
	 */
	private void bindLine(Route transitLine) {
		if (transitLine != null) {
			if (holder == null) {
				holder = new TransitIconTitleHolder(this);
			}

			TransitIconTitleHolder viewHolder = holder;
			viewHolder.title.setText(transitLine.shortName != null ? transitLine.shortName
					: transitLine.routeId);
			viewHolder.transitIcon.setTransitInfo(transitLine);
		}
	}

	/**
	 * Open transit line activity.
	 */
	@Override
	public void onClick(View view) {
		Object tag = getTag();
		// A Departure2 tag binds the views, but clicks then do nothing, since only Route tags are
		// acted on here.
		Route transitLine = tag instanceof Route ? (Route) tag : null;

		if (transitLine != null) {
			Analytics analytics = Analytics.getInstance();
			analytics.trackTargetEvent("tap", transitLine.getDisplayName());
			
			TransitLineActivity.startForRoute(view.getContext(), transitLine.zoneId, transitLine.routeId);
		}
	}

	public TransitLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public TransitLineView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		
		if (tag instanceof Route) {
			bindLine((Route) tag);
		}

		if (tag instanceof Departure2) {
			Departure2 arrival = (Departure2) tag;

			if (arrival != null) {
				bindLine(arrival.parent);
			}
		}

		if (tag instanceof Cursor) {
			// The cursor is replaced by the value read from it and setTag runs again. The stored
			// tag thus becomes that value, and it is bound if it is a Route.
			tag = RoutesCursor.readRoute((Cursor) tag);
			setTag(tag);
		}
	}

	public TransitLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}
}
