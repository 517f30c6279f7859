/*
 * Caches the single title text view of a one-line navigation item.
 */
package com.talrelin.android.widget;

import android.widget.TextView;

import com.talrelin.android.R;

final class OneLineNavigationItemViewHolder {
    public TextView title;

    public OneLineNavigationItemViewHolder(final OneLineNavigationItemView rootView) {
        title = (TextView) rootView.findViewById(R.id.title);
    }
}
