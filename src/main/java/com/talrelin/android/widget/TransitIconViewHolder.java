/*
 * Keeps a TransitIconView's icon image and its advisory badge image, both found by id once at
 * construction.
 */
package com.talrelin.android.widget;

import com.talrelin.android.R;

final class TransitIconViewHolder {
    public final android.widget.ImageView badge;
    public final android.widget.ImageView icon;

    TransitIconViewHolder(final TransitIconView view) {
        icon = (android.widget.ImageView)view.findViewById(R.id.icon);
        badge = (android.widget.ImageView)view.findViewById(R.id.badge_advisory);
    }
}
