/*
 * Shows a Trip tag as a title of its track and direction joined by an arrow, with the route's
 * short name as subtitle. Other tags are only stored.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrelin.android.model.Trip;

/**
 * Shows a navigation item with a title and subtitle.
 */
public class TwoLineNavigationItemView extends LinearLayout {

	private TwoLineNavigationItemHolder holder;

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);

		if (tag instanceof Trip) {
			Trip trip = (Trip) tag;
			if (trip != null) {
				// The holder is created on the first Trip tag only.
				if (holder == null) {
					holder = new TwoLineNavigationItemHolder(this);
				}

				TwoLineNavigationItemHolder viewHolder = holder;
				String title = String.format("%s \u2192 %s", trip.headsign, trip.direction);
				// A Trip without a route sets a null subtitle, which clears the previous text.
				String routeNumber = trip.route != null ? trip.route.shortName : null;
				viewHolder.title.setText(title);
				viewHolder.subtitle.setText(routeNumber);
			}
		}
	}

	public TwoLineNavigationItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TwoLineNavigationItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwoLineNavigationItemView(Context context) {
		super(context);
	}

}
