/*
 * Hands PagerFragment the waypoint pager layout and the waypoint card layout.
 */
package com.talrelin.android.fragment;

import com.talrelin.android.R;

/**
 * Pager of waypoint cards.
 */
public class WaypointsPagerFragment extends PagerFragment {
    public WaypointsPagerFragment() {
        super(R.layout.waypoint_pager, R.layout.waypoint_card);
    }
}
