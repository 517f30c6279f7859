/*
 * Finds the name, icon, interior, exterior, fuel level and location views of a car row once, at
 * construction, so code filling the row reads these cached fields instead of searching the view
 * tree each time.
 */
package com.talrelin.android.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.talrelin.android.R;

final class CarViewHolder {
	public final TextView name;
	public final ImageView icon;
	public final TextView interior;
	public final TextView exterior;
	public final TextView fuelLevel;
	public final TextView location;

	public CarViewHolder(CarView rootView) {
		name = (TextView) rootView.findViewById(R.id.car_name);
		icon = (ImageView) rootView.findViewById(R.id.car_icon);
		interior = (TextView) rootView.findViewById(R.id.car_interior);
		exterior = (TextView) rootView.findViewById(R.id.car_exterior);
		fuelLevel = (TextView) rootView.findViewById(R.id.car_fuel_level);
		location = (TextView) rootView.findViewById(R.id.car_location);
	}
}
