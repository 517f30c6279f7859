/*
 * Finds the header, arrivals list, title and distance views of a TransitStopArrivalsView, and
 * routes header clicks and arrival item clicks back to that view.
 */
package com.talrelin.android.widget;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrelin.android.R;

final class TransitStopArrivalsViewHolder {
    public RelativeLayout header;
    public PseudoListView arrivals;
    public TextView title;
    public TextView distance;

    public TransitStopArrivalsViewHolder(final TransitStopArrivalsView view) {
        header = (RelativeLayout)view.findViewById(R.id.header);
        arrivals = (PseudoListView)view.findViewById(R.id.arrivals);
        title = (TextView)view.findViewById(R.id.title);
        distance = (TextView)view.findViewById(R.id.distance);

        // The layout must contain both header and arrivals, because both are used right away to
        // attach the listeners.
        header.setOnClickListener(view);
        arrivals.setItemClickListener(view);
    }
}
