/*
 * Caches the value, units and real-time indicator views of an LSDTimeView. The fields are not
 * final, so callers may replace them.
 */
package com.talrelin.android.widget;

import android.view.View;
import android.widget.TextView;

import com.talrelin.android.R;

final class LSDTimeViewHolder {
    public TextView timeValue;
    public TextView timeUnits;
    public View     realTimeIndicator;
    
    public LSDTimeViewHolder(final LSDTimeView rootView) {
        timeValue = (TextView) rootView.findViewById(R.id.time_value);
        timeUnits = (TextView) rootView.findViewById(R.id.time_units);
        realTimeIndicator = rootView.findViewById(R.id.real_time_indicator);
    }
}
