/*
 * Holds the direction, stop, time value, time units and real-time indicator views of one direction
 * row, each looked up by id once.
 */
package com.talrelin.android.widget;

import android.view.View;
import android.widget.TextView;

import com.talrelin.android.R;

final class TransitLineDirectionRowHolder {
    public TextView direction;
    public TextView stop;
    public TextView timeValue;
    public TextView timeUnits;
    public View realTimeIndicator;

    /**
     * An id missing from the row leaves its field null, since findViewById returns null for it.
     */
    public TransitLineDirectionRowHolder(final View view) {
        direction = (TextView)view.findViewById(R.id.direction);
        stop = (TextView)view.findViewById(R.id.stop);
        timeValue = (TextView)view.findViewById(R.id.time_value);
        timeUnits = (TextView)view.findViewById(R.id.time_units);
        realTimeIndicator = view.findViewById(R.id.real_time_indicator);
    }
}
