/*
 * Remembers a list and a child index, so scrolling to that child can be put off until the runnable
 * runs.
 */
package com.talrelin.android.widget;

final class PseudoListPositionRunnable implements Runnable {
	final PseudoListView listView;
	final int childIndex;

	PseudoListPositionRunnable(final PseudoListView listView, final int childIndex) {
		this.listView = listView;
		this.childIndex = childIndex;
	}

	@Override
	public final void run() {
		listView.scrollToChild(childIndex);
	}
}
