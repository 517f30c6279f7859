/*
 * Holds a transit icon and a title TextView, found by id in the given view at construction.
 */
package com.talrelin.android.widget;

import android.view.View;
import android.widget.TextView;

import com.talrelin.android.R;

final class TransitIconTitleHolder {
    public TransitIconView transitIcon;
    public TextView title;

    public TransitIconTitleHolder(final View view) {
        transitIcon = (TransitIconView)view.findViewById(R.id.transit_icon);
        title = (TextView)view.findViewById(R.id.title);
    }
}
