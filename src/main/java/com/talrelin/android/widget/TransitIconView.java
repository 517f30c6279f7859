package com.talrelin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.talrelin.android.Attrs;
import com.talrelin.android.drawable.RouteBadgeDrawable;
import com.talrelin.android.model.AlertStatus;
import com.talrelin.android.model.Departure;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.ServiceAlert;

/**
 * Shows a route badge with an optional service-alert overlay.
 */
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
	 * Only attribute index 0 (lineType) is read; it defaults to 0.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		TypedArray a = context
				.obtainStyledAttributes(attrs, Attrs.TransitIconView);
		for (int i = 0, count = a.getIndexCount(); i < count; ++i) {
			int attr = a.getIndex(i);
			switch (attr) {
			// lineType must be read before setTransitInfo so that the badge uses it.
			case 0:
				lineType = a.getInt(attr, 0);
				break;
			}
		}
		a.recycle();
	}

	public final void setIconResource(int drawableId) {
		TransitIconViewHolder holder = getHolder();
		holder.icon.setImageResource(drawableId);
		// Also hides the alert overlay, so a plain icon never shows a stale alert from earlier
		// binding.
		holder.alertIcon.setVisibility(GONE);
	}

	public final void setTransitInfo(Route transitRoute) {
		// A null route leaves the previous icon and alert in place.
		if (transitRoute != null) {
			TransitIconViewHolder holder = getHolder();
			holder.icon.setImageDrawable(new RouteBadgeDrawable(getContext(),
					transitRoute, lineType));
			holder.icon.setContentDescription(transitRoute.routeId);
			ServiceAlert alert = transitRoute.alert;
			TransitIconViewHolder alertHolder = getHolder();
			// The alert icon may be missing from a layout, so it is checked for null before use.
			if (alertHolder.alertIcon != null) {
				if (alert != null) {
					alertHolder.alertIcon.setVisibility(VISIBLE);
					alertHolder.alertIcon.setImageResource(AlertStatus.getIconResource(alert.status));
					alertHolder.alertIcon.setContentDescription(alert.getDescription(getContext()));
				} else {
					alertHolder.alertIcon.setVisibility(GONE);
				}
			}
		}
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof Route) {
			setTransitInfo((Route) tag);
		} else if (tag instanceof Departure) {
			setTransitInfo(((Departure) tag).parent);
		}
	}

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
