/*
 * Shows a list of items as child rows of a linear layout, binding each item by setting it as a
 * row's tag. Before tagging, rows that accept them receive the list's scheduler and row listener.
 * Every bound row sends clicks and long clicks back here, where they become a position and tag for
 * the registered listeners. Vertical rows are wrapped in a PseudoListItem with an optional
 * divider; horizontal rows are inflated directly.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.talrelin.android.R;
import com.talrelin.android.listener.ItemListener;
import com.talrelin.android.listener.ItemSelectable;

import java.util.List;

public class PseudoListView extends LinearLayout implements View.OnClickListener,
		View.OnLongClickListener, ItemSelectable {

	/**
	 * Created once per list and shared by all rows it is handed to.
	 */
	private final TaskScheduler scheduler = new TimerTaskScheduler();
	private OnContextActionListener clickListener;
	private ContextActionFilter longClickListener;
	private ItemListener itemSelectionListener;
	private int dividerLayoutId;

	/**
	 * Returns the first checked child's tag in child order, or null when no child is checked.
	 */
	public final Object getCheckedTag() {
		int position = -1;
		for (int i = 0, count = getChildCount(); i < count; ++i) {
			View child = getChildAt(i);
			if (child instanceof Checkable && ((Checkable) child).isChecked()) {
				position = i;
				break;
			}
		}
		View item = (position >= 0 && position < getChildCount()) ? getChildAt(position) : null;
		return item != null ? item.getTag() : null;
	}

	/**
	 * Adds each ancestor's top to the child's offset until it reaches the nearest ancestor of this
	 * package's ScrollView type, then scrolls that view to the sum. Example: child top 40, list
	 * top 100 and an intermediate layout top 20 give 160. Nothing scrolls for an out-of-range
	 * position or when no such ancestor exists.
	 */
	public final void scrollToChild(int position) {
		if (position >= 0 && position < getChildCount()) {
			View child = getChildAt(position);
			if (child != null) {
				int pos = child.getTop() + getTop();
				ViewParent parent = getParent();
				while (parent != null) {
					if (parent instanceof ScrollView) {
						ScrollView scrollView = (ScrollView) parent;
						scrollView.scrollTo(0, pos);
						break;
					}
					if (parent instanceof View) {
						pos += ((View) parent).getTop();
					}
					parent = parent.getParent();
				}
			}
		}
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PseudoListView);
		for (int i = 0, count = a.getIndexCount(); i < count; ++i) {
			int attr = a.getIndex(i);
			switch (attr) {
			// Only the divider attribute is read; when it is absent dividerLayoutId stays 0 and
			// vertical items get no divider.
			case R.styleable.PseudoListView_divider:
				dividerLayoutId = a.getResourceId(attr, R.layout.pseudo_list_item_divider);
				break;
			}
		}
		a.recycle();
	}

	private void addItemView(int contentLayoutId) {
		View itemView;
		if (getOrientation() == LinearLayout.VERTICAL) {
			itemView = PseudoListItem.create(this).setContentLayout(
					contentLayoutId, dividerLayoutId);
		} else {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			itemView = inflater.inflate(contentLayoutId, this, false);
		}
		addView(itemView);
	}

	@Override
	public final void setRowListener(ItemListener listener) {
		itemSelectionListener = listener;
	}

	public final void setItemClickListener(OnContextActionListener listener) {
		clickListener = listener;
	}

	public final void setItemLongClickListener(ContextActionFilter listener) {
		longClickListener = listener;
	}

	/**
	 * An empty or null list becomes a single empty-history row, which gets no tag or click
	 * listeners.
	 */
	public final void setItems(List<?> items) {
		removeAllViews();
		if (items == null || items.isEmpty()) {
			addItemView(R.layout.empty_history);
		} else {
			addItems(items, R.layout.location_query);
		}
	}

	/**
	 * Reuses existing rows by index and inflates only the missing ones, which addItemView appends
	 * exactly at index i. Surplus rows are dropped by removing index addCount repeatedly. Example:
	 * 5 rows and 3 items rebind rows 0 to 2 and remove index 3 twice. A null list removes all
	 * rows.
	 */
	public final void addItems(List<?> items, int templateLayoutId) {
		int addCount = items != null ? items.size() : 0;
		int existingCount = getChildCount();
		for (int i = 0; i < addCount; ++i) {
			if (i >= existingCount) {
				addItemView(templateLayoutId);
			}

			View child = getChildAt(i);
			if (child instanceof TaskSchedulerAware) {
				((TaskSchedulerAware) child)
						.setScheduler(scheduler);
			}
			if (child instanceof ItemSelectable) {
				((ItemSelectable) child)
						.setRowListener(itemSelectionListener);
			}

			// The tag is set after the scheduler and listener, so rows that start work in setTag
			// already have them.
			child.setTag(items.get(i));
			child.setOnClickListener(this);
			child.setOnLongClickListener(this);
		}
		for (int i = addCount; i < existingCount; ++i) {
			removeViewAt(addCount);
		}
	}

	/**
	 * A position outside the range unchecks every Checkable child. In vertical orientation, a
	 * PseudoListPositionRunnable for the position is posted to run later on the UI thread.
	 */
	public final void setCheckedPosition(int position) {
		for (int i = 0, count = getChildCount(); i < count; ++i) {
			View child = getChildAt(i);
			if (child instanceof Checkable) {
				((Checkable) child).setChecked(i == position);
			}
		}
		if (getOrientation() == LinearLayout.VERTICAL) {
			post(new PseudoListPositionRunnable(this, position));
		}
	}

	public PseudoListView(Context context) {
		super(context);
	}

	public PseudoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public PseudoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	@Override
	public void onClick(View view) {
		// The position is found by identity among direct children, and it is -1 for any other
		// view.
		if (view != null && clickListener != null) {
			int count = getChildCount();
			int position = -1;
			for (int i = 0; i < count; ++i) {
				if (getChildAt(i) == view) {
					position = i;
					break;
				}
			}
			clickListener.onContextAction(view.getContext(), getId(),
					position, view.getTag());
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Without a filter, the long press is not consumed.
		return (view != null && longClickListener != null) ? longClickListener
				.handleContextAction(view.getContext(), getId(), view.getTag())
				: false;
	}
}
