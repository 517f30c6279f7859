/*
 * Draws a bookmark's icon: a route badge when the bookmark already carries its route, otherwise a
 * static icon plus a background route lookup.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talrelin.android.loader.RouteLookupTask;
import com.talrelin.android.model.Bookmark;
import com.talrelin.android.util.PathParams;
import com.talrelin.android.util.TaskExecutor;

public class ShortcutIconView extends TransitIconView {

	/** The bookmark bound last; a lookup started for another one does not bind its route. */
	Bookmark shortcut;

	/**
	 * Requires a non-null bookmark. With no stored route the static icon shows first. An
	 * asynchronous lookup starts only when the location params hold both a zone id and a route id,
	 * and it is given this view and the bookmark. Other bookmarks keep the static icon.
	 */
	public final void bindShortcut(Bookmark shortcut) {
		this.shortcut = shortcut;
		if (shortcut.target != null) {
			setTransitInfo(shortcut.target);
		} else {
			setIconResource(shortcut.getIconRes());

			PathParams params = shortcut.getLocation();
			String zoneId = (String) params.get("zone");
			String routeId = (String) params.get("route");
			if (zoneId != null && routeId != null) {
				RouteLookupTask routeTask = new RouteLookupTask(zoneId, routeId);
				ShortcutIconLoadTask loadTask = new ShortcutIconLoadTask(this,
						routeTask, shortcut);
				TaskExecutor.executeTask(loadTask, new Void[0]);
			}
		}
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof Bookmark) {
			bindShortcut((Bookmark) tag);
		}
	}

	public ShortcutIconView(Context context) {
		super(context);
	}

	public ShortcutIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShortcutIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
