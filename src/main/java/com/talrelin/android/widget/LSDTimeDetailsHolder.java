/*
 * Caches the actual-time and reporter views of an LSDTimeDetails layout, each with its label, so
 * code filling them avoids repeated lookups. reporterInfo is cast to LinearLayout, so the layout
 * must declare it as one or the cast fails.
 */
package com.talrelin.android.widget;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrelin.android.R;

final class LSDTimeDetailsHolder {
    public final TextView          actualTime;
    public final TextView          actualTimeLabel;
    public final LinearLayout      reporterInfo;
    public final TextView          reporterName;
    public final TextView          reporterNameLabel;

    public LSDTimeDetailsHolder(final LSDTimeDetails rootView) {
        actualTime = (TextView) rootView.findViewById(R.id.actual_time);
        actualTimeLabel = (TextView) rootView.findViewById(R.id.actual_time_label);
        reporterInfo = (LinearLayout) rootView.findViewById(R.id.reporter_info);
        reporterName = (TextView) rootView.findViewById(R.id.reporter_name);
        reporterNameLabel = (TextView) rootView.findViewById(R.id.reporter_name_label);
    }
}
