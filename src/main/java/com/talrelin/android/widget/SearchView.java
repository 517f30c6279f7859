/*
 * Platform search view that takes its query hint from resources after inflation and exposes its
 * IME options.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.talrelin.android.R;

public class SearchView extends android.widget.SearchView {

	/**
	 * Returns 0 below Jelly Bean instead of reading the IME options.
	 */
	public final int getImeFlags() {
		int flags = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			flags = getImeOptions();
		}
		return flags;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setQueryHint(getResources().getString(R.string.search));
	}

	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
