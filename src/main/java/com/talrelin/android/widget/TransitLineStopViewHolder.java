/*
 * Holds the line, title, time value, time units and real-time indicator views of a stop row, each
 * found by id once.
 */
package com.talrelin.android.widget;

import android.view.View;
import android.widget.TextView;

import com.talrelin.android.R;

final class TransitLineStopViewHolder {
    public View line;
    public TextView title;
    public TextView timeValue;
    public TextView timeUnits;
    public View realTimeIndicator;

    /**
     * The fields are public and mutable; an id absent from the view leaves its field null.
     */
    public TransitLineStopViewHolder(final View view) {
        line = view.findViewById(R.id.line);
        title = (TextView)view.findViewById(R.id.title);
        timeValue = (TextView)view.findViewById(R.id.time_value);
        timeUnits = (TextView)view.findViewById(R.id.time_units);
        realTimeIndicator = view.findViewById(R.id.real_time_indicator);
    }
}
