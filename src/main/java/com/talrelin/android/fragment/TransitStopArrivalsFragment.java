package com.talrelin.android.fragment;

import com.talrelin.android.R;

/**
 * Lists the arrivals at a transit stop.
 */

public class TransitStopArrivalsFragment extends PseudoListFragment {

    /**
     * Constructor
     */
    public TransitStopArrivalsFragment() {
        // Each arrival row uses this layout.
        super(R.layout.transit_stop_arrival);
    }
}
