/*
 * Extends the platform scroll view so it reports scroll position changes to one optional listener.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollView extends android.widget.ScrollView {

	private OnPositionChangedListener scrollListener;

	public final void setScrollChangedListener(OnPositionChangedListener listener) {
		scrollListener = listener;
	}

	public ScrollView(Context context) {
		super(context);
	}

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Called when the scroll position of this view changes. */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Calls super first so the platform state is updated before the listener runs. Only the
		// vertical offsets are passed on, new then old, so horizontal movement is not reported.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onPositionChanged(t, oldt);
		}
	}
}
