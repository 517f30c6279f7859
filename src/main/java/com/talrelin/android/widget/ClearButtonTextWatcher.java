/*
 * Swaps two views as text is typed: one is shown while the text is empty and the other while it
 * holds characters. Either view may be null and is then skipped.
 */
package com.talrelin.android.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class ClearButtonTextWatcher implements TextWatcher {
	private final View emptyView;
	private final View filledView;

	public ClearButtonTextWatcher(final View emptyView, final View filledView) {
		this.emptyView = emptyView;
		this.filledView = filledView;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, int start, int before, int count) {
		// Null counts as empty. Typing "a" makes the filled view visible and hides the empty view,
		// and deleting it reverses that.
		final boolean textIsEmpty = s == null || s.length() <= 0;
		if (filledView != null) filledView.setVisibility(textIsEmpty ? View.GONE : View.VISIBLE);
		if (emptyView != null) emptyView.setVisibility(textIsEmpty ? View.VISIBLE : View.GONE);
	}
}
