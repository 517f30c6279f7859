/*
 * Holds the transit icon, title, subtitle, time value, time units and real-time indicator of one
 * arrival row, each looked up by id once.
 */
package com.talrelin.android.widget;

import android.view.View;
import android.widget.TextView;

import com.talrelin.android.R;

final class TransitStopArrivalRowHolder {
    public TransitIconView transitIcon;
    public TextView title;
    public TextView subtitle;
    public TextView timeValue;
    public TextView timeUnits;
    public View realTimeIndicator;

    /**
     * Each cast assumes its id maps to the stated view type; an id missing from the row leaves its
     * field null.
     */
    public TransitStopArrivalRowHolder(final View view) {
        transitIcon = (TransitIconView)view.findViewById(R.id.transit_icon);
        title = (TextView)view.findViewById(R.id.title);
        subtitle = (TextView)view.findViewById(R.id.subtitle);
        timeValue = (TextView)view.findViewById(R.id.time_value);
        timeUnits = (TextView)view.findViewById(R.id.time_units);
        realTimeIndicator = view.findViewById(R.id.real_time_indicator);
    }
}
