/*
 * Caches the time list, transit icon, time details and advisory views of an LSDView, and routes
 * taps on the icon, the advisory and the time rows to the root view. Each of these is optional: a
 * missing view simply gets no listener.
 */
package com.talrelin.android.widget;

import android.widget.TextView;

import com.talrelin.android.R;

final class LSDViewHolder {
    public final PseudoListView    times;
    public final TransitIconView   transitIcon;
    public final LSDTimeDetails    timeDetails;
    public final TextView          advisory;

    public LSDViewHolder(final LSDView rootView) {
        times = (PseudoListView) rootView.findViewById(R.id.times);
        transitIcon = (TransitIconView) rootView.findViewById(R.id.transit_icon);
        timeDetails = (LSDTimeDetails) rootView.findViewById(R.id.time_details);
        advisory = (TextView) rootView.findViewById(R.id.advisory);

        if (transitIcon != null) {
            transitIcon.setOnClickListener(rootView);
        }
        
        if (times != null) {
            times.setItemClickListener(rootView);
        }
        
        if (advisory != null) {
            advisory.setOnClickListener(rootView);
        }
    }
}
