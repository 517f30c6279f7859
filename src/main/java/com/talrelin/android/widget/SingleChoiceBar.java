/*
 * Makes a row of checkable children act as a single choice. CheckableTextView children report
 * their changes to onStateChanged, which unchecks every other checkable child when one becomes
 * checked. getCheckedId and setCheckedId read and set the choice by view id. After inflation, if
 * no CheckableTextView started checked, the first checkable child is checked.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class SingleChoiceBar extends LinearLayout implements
		OnViewStateChangeListener {

	/**
	 * Told the id of the child that became checked.
	 */
	public interface OnChildCheckedChangeListener {
		void onCheckedChanged(SingleChoiceBar bar, int checkedId);
	}

	private OnChildCheckedChangeListener checkedListener;

	/**
	 * Returns the id of the first checked child in order, or 0 when none is checked.
	 */
	public final int getCheckedId() {
		int checkedId = 0;
		for (int i = 0, count = getChildCount(); i < count; ++i) {
			View child = getChildAt(i);
			if (child instanceof Checkable && ((Checkable) child).isChecked()) {
				checkedId = child.getId();
				break;
			}
		}
		return checkedId;
	}

	/**
	 * Only checks the matching child. Other children are unchecked only if that child reports the
	 * change to onStateChanged. An id with no match changes nothing.
	 */
	public final void setCheckedId(int checkedId) {
		for (int i = 0, count = getChildCount(); i < count; ++i) {
			View child = getChildAt(i);
			if (child instanceof Checkable) {
				Checkable checkable = (Checkable) child;
				if (checkedId == child.getId()) {
					checkable.setChecked(true);
				}
			}
		}
	}

	@Override
	public final void onStateChanged(View view, boolean newState) {
		// An unchecked event is ignored, so unchecking the current child can leave nothing
		// checked.
		if (newState) {
			for (int i = 0, count = getChildCount(); i < count; ++i) {
				View child = getChildAt(i);
				if (!child.equals(view) && (child instanceof Checkable)) {
					Checkable checkable = (Checkable) child;
					checkable.setChecked(false);
				}
			}
			if (checkedListener != null) {
				checkedListener.onCheckedChanged(this, view.getId());
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// hasChecked looks only at CheckableTextView children, while the fallback below checks the
		// first child of any Checkable type.
		boolean hasChecked = false;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			if (child instanceof CheckableTextView) {
				CheckableTextView checkableChild = (CheckableTextView) child;
				checkableChild.setOnCheckedChangeListener(this);
				if (!hasChecked && checkableChild.isChecked()) {
					hasChecked = true;
				}
			}
		}
		if (!hasChecked) {
			for (int i = 0; i < childCount; ++i) {
				View child = getChildAt(i);
				if (child instanceof Checkable) {
					Checkable checkableChild = (Checkable) child;
					checkableChild.setChecked(true);
					break;
				}
			}
		}
	}

	public SingleChoiceBar(Context context) {
		super(context);
	}

	public SingleChoiceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleChoiceBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
