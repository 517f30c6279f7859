/*
 * Looks up a bike station row's title, bike and rack counts, their icons and the favorite button
 * once, in the constructor, so later binding code reuses these references. Taps on the favorite
 * button, when the layout has one, are routed to the root view.
 */
package com.talrelin.android.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.talrelin.android.R;

final class BikeStationViewHolder {
	public final TextView title;
	public final TextView bikes;
	public final TextView racks;
	public final ImageView bikesIcon;
	public final ImageView racksIcon;
	public final ImageView favoriteIcon;

	public BikeStationViewHolder(BikeStationView rootView) {
		title = (TextView) rootView.findViewById(R.id.bike_station_title);
		bikes = (TextView) rootView.findViewById(R.id.bike_station_bikes);
		racks = (TextView) rootView.findViewById(R.id.bike_station_racks);
		bikesIcon = (ImageView) rootView.findViewById(R.id.bike_station_bikes_icon);
		racksIcon = (ImageView) rootView.findViewById(R.id.bike_station_racks_icon);
		favoriteIcon = (ImageView) rootView.findViewById(R.id.action_bike_station_favorite);

		if (favoriteIcon != null) {
			favoriteIcon.setOnClickListener(rootView);
		}
	}

	/**
	 * Shows the unfavorite drawable when the station is favorited and the favorite drawable
	 * otherwise, so the icon offers the opposite action.
	 */
	public final void setFavorite(final boolean isFavorited) {
		favoriteIcon.setImageResource(isFavorited ? R.drawable.ic_action_unfavorite : R.drawable.ic_action_favorite);
	}
}
