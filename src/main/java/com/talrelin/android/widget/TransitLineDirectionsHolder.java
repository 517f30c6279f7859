/*
 * Holds a line's transit icon, its name text and the PseudoListView of its directions, all looked
 * up by id once in the given view.
 */
package com.talrelin.android.widget;

import android.view.View;
import android.widget.TextView;

import com.talrelin.android.R;

final class TransitLineDirectionsHolder {
    public TransitIconView transitIcon;
    public TextView name;
    public PseudoListView directions;

    public TransitLineDirectionsHolder(final View view) {
        transitIcon = (TransitIconView)view.findViewById(R.id.transit_icon);
        name = (TextView)view.findViewById(R.id.name);
        directions = (PseudoListView)view.findViewById(R.id.directions);
    }
}
