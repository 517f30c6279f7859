/*
 * List row that shows a shortcut's title and, for bookmarks, also its icon, bound through setTag.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrelin.android.model.Bookmark;

public class ShortcutListItemView extends LinearLayout {

	private ShortcutListItemViewHolder holder;

	/**
	 * Creates the holder once, on first use, and reuses it afterwards.
	 */
	private ShortcutListItemViewHolder getHolder() {
		if (holder == null) {
			holder = new ShortcutListItemViewHolder(this);
		}
		return holder;
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		// An Intent tag sets only the title, from its EXTRA_TITLE extra, and leaves the icon as it
		// was. A Bookmark tag sets the title and binds the icon.
		if (tag instanceof Intent) {
			Intent shortcut = (Intent) tag;
			getHolder().title.setText(shortcut
					.getStringExtra(Intent.EXTRA_TITLE));
		}
		if (tag instanceof Bookmark) {
			Bookmark shortcut = (Bookmark) tag;
			ShortcutListItemViewHolder holder = getHolder();
			holder.title.setText(shortcut.title);
			holder.icon.bindShortcut(shortcut);
		}
	}

	public ShortcutListItemView(Context context) {
		super(context);
	}

	public ShortcutListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShortcutListItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
}
