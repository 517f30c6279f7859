/*
 * Shows a transit route as a drawn badge with an optional service-alert marker, or shows a plain
 * drawable icon. Child views are reached through a lazily built holder. The lineType attribute,
 * read at construction, is passed to every RouteBadgeDrawable this view creates. setTag binds
 * Route tags directly and Departure2 tags through their parent route.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talrelin.android.R;
import com.talrelin.android.drawable.RouteBadgeDrawable;
import com.talrelin.android.model.AlertStatus;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.ServiceAlert;

public class TransitIconView extends RelativeLayout {

	private TransitIconViewHolder iconHolder;
	private int lineType;

	private TransitIconViewHolder getHolder() {
		if (iconHolder == null) {
			iconHolder = new TransitIconViewHolder(this);
		}
		return iconHolder;
	}

	/**
	 * Only the lineType attribute is read; it defaults to 0.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.TransitIconView);
		for (int i = 0, count = a.getIndexCount(); i < count; ++i) {
			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.TransitIconView_lineType:
				lineType = a.getInt(attr, 0);
				break;
			}
		}
		a.recycle();
	}

	/**
	 * Also hides the alert marker so an earlier route's alert is not left showing. The marker may
	 * be absent from the layout.
	 */
	public final void setIconResource(int drawableId) {
		TransitIconViewHolder holder = getHolder();
		holder.icon.setImageResource(drawableId);
		if (holder.badge != null) {
			holder.badge.setVisibility(GONE);
		}
	}

	/**
	 * A null route leaves the view untouched. The route id becomes the icon's content description.
	 * The marker is shown with the alert's status icon and text only when the route has an alert,
	 * and is hidden otherwise.
	 */
	public final void setTransitInfo(Route transitRoute) {
		if (transitRoute != null) {
			TransitIconViewHolder holder = getHolder();
			holder.icon.setImageDrawable(new RouteBadgeDrawable(getContext(),
					transitRoute, lineType));
			holder.icon.setContentDescription(transitRoute.routeId);
			ServiceAlert alert = transitRoute.alert;
			if (holder.badge != null) {
				if (alert != null) {
					holder.badge.setVisibility(VISIBLE);
					holder.badge.setImageResource(AlertStatus.iconResFor(alert.status));
					holder.badge.setContentDescription(alert.getStatusText(getContext()));
				} else {
					holder.badge.setVisibility(GONE);
				}
			}
		}
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof Route) {
			setTransitInfo((Route) tag);
		} else if (tag instanceof Departure2) {
			setTransitInfo(((Departure2) tag).parent);
		}
	}

	/**
	 * Without attributes, lineType stays 0.
	 */
	public TransitIconView(Context context) {
		super(context);
	}

	public TransitIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public TransitIconView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
}
