/*
 * Looks up a shortcut row's title and icon views by id once, at construction, and keeps them in
 * final fields.
 */
package com.talrelin.android.widget;

import android.widget.TextView;

import com.talrelin.android.R;

final class ShortcutListItemViewHolder {
    public final ShortcutIconView icon;
    public final TextView title;

    public ShortcutListItemViewHolder(final ShortcutListItemView view) {
        title = (TextView)view.findViewById(R.id.shortcut_title);
        icon = (ShortcutIconView)view.findViewById(R.id.shortcut_icon);
    }
}
