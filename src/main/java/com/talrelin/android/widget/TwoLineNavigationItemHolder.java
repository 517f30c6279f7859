/*
 * Holds the title and subtitle TextViews of a two-line navigation item, each found by id once.
 */
package com.talrelin.android.widget;

import android.widget.TextView;

import com.talrelin.android.R;

final class TwoLineNavigationItemHolder {
    public TextView title;
    public TextView subtitle;

    public TwoLineNavigationItemHolder(final TwoLineNavigationItemView view) {
        title = (TextView)view.findViewById(R.id.title);
        subtitle = (TextView)view.findViewById(R.id.subtitle);
    }
}
