package com.talrelin.android.fragment;

import com.talrelin.android.R;

/**
 * Lists the stops of a transit line.
 */

public class TransitLineStopsFragment extends PseudoListFragment {

    /**
     * Constructor
     */
    public TransitLineStopsFragment() {
        // Each stop row uses this layout.
        super(R.layout.transit_line_stop);
    }
}
