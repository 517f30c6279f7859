package com.talrelin.android.widget;

import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;
import com.talrelin.android.model.Bookmark;
import com.talrelin.android.model.Route;

/**
 * Loads the route for a bookmark in the background, then binds it to the shortcut icon if the icon
 * still shows that bookmark.
 */
final class ShortcutIconLoadTask extends TaskRunner {
	final ShortcutIconView shortcutIconView;
	final Bookmark item;

	ShortcutIconLoadTask(final ShortcutIconView shortcutIconView, final Task task, final Bookmark item) {
		super(task);
		this.shortcutIconView = shortcutIconView;
		this.item = item;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// The result is stored on the bookmark before binding, so the item carries the route the
		// icon shows.
		final Route route = (Route) result;
		// keep the loaded route on the item
		item.target = route;
		if (shortcutIconView.shortcut == item) {
			shortcutIconView.setTransitInfo(route);
		}
	}
}
