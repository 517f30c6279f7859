/*
 * Wraps one list row's content in a fixed frame and forwards checked state, row listener,
 * scheduler and tag to that content. create inflates the row shell, and setContentLayout then puts
 * the real content into the container at child 0 and replaces the divider. Every later delegating
 * call reaches the content through getInnerView. Calls do nothing when the content lacks the
 * matching interface, and isChecked then reports false.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.talrelin.android.R;
import com.talrelin.android.listener.ItemListener;
import com.talrelin.android.listener.ItemSelectable;

public class PseudoListItem extends LinearLayout implements Checkable,
		ItemSelectable, TaskSchedulerAware {

	/**
	 * Walks two levels down: child 0 of this layout is the container, and its child 0 is the
	 * content. Returns null if either level is empty.
	 */
	private View getInnerView() {
		if (getChildCount() > 0) {
			ViewGroup outer = (ViewGroup) getChildAt(0);
			if (outer.getChildCount() > 0) {
				return outer.getChildAt(0);
			}
		}
		return null;
	}

	/**
	 * Uses parent only for layout params and does not attach, so the caller must add the result
	 * itself.
	 */
	public static PseudoListItem create(ViewGroup parent) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		return (PseudoListItem) inflater.inflate(R.layout.pseudo_list_item,
				parent, false);
	}

	public PseudoListItem(Context context) {
		super(context);
	}

	public PseudoListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PseudoListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Expects the shell to hold the container at index 0 and a divider slot at index 1. The
	 * content is inflated first with the container as params parent. Then the old divider is
	 * removed, and a new one is appended only for a nonzero id. Last, the container's old content
	 * is replaced, so getInnerView finds the new content.
	 */
	public final PseudoListItem setContentLayout(int contentLayout,
			int dividerLayout) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View frame = inflater.inflate(contentLayout,
				(ViewGroup) getChildAt(0), false);
		removeViewAt(1);
		if (dividerLayout != 0) {
			addView(inflater.inflate(dividerLayout, this, false));
		}
		ViewGroup content = (ViewGroup) getChildAt(0);
		content.removeAllViews();
		content.addView(frame);
		return this;
	}

	@Override
	public final void setRowListener(ItemListener listener) {
		View child = getInnerView();
		if (child instanceof ItemSelectable) {
			((ItemSelectable) child).setRowListener(listener);
		}
	}

	@Override
	public final void setScheduler(TaskScheduler scheduler) {
		View child = getInnerView();
		if (child instanceof TaskSchedulerAware) {
			((TaskSchedulerAware) child).setScheduler(scheduler);
		}
	}

	@Override
	public boolean isChecked() {
		View child = getInnerView();
		return child instanceof Checkable ? ((Checkable) child).isChecked()
				: false;
	}

	@Override
	public void setChecked(boolean checked) {
		View child = getInnerView();
		if (child instanceof Checkable) {
			((Checkable) child).setChecked(checked);
		}
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		getInnerView().setTag(tag);
	}

	@Override
	public void toggle() {
		View child = getInnerView();
		if (child instanceof Checkable) {
			((Checkable) child).toggle();
		}
	}
}
