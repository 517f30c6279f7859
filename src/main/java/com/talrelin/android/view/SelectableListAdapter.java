/*
 * Adapter for a list whose rows are inflated from one layout and tagged with their item. Rows that
 * implement TaskSchedulerAware share a single scheduler, and ItemSelectable rows receive the row
 * listener. FocusableRow rows report focus back here. The adapter records the focused item's index
 * as selectedPosition and refocuses the row at that index when it is bound again. setItems
 * replaces the list and notifies observers.
 */
package com.talrelin.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrelin.android.listener.FocusableRow;
import com.talrelin.android.listener.ItemListener;
import com.talrelin.android.listener.ItemSelectable;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.widget.TaskScheduler;
import com.talrelin.android.widget.TaskSchedulerAware;
import com.talrelin.android.widget.TimerTaskScheduler;

import java.util.List;

public final class SelectableListAdapter
        extends BaseAdapter
            implements View.OnFocusChangeListener,
                ItemSelectable {

    private final int layoutResId;
    private List items;

    /**
     * One scheduler shared by every row this adapter binds.
     */
    private final TaskScheduler recycler = new TimerTaskScheduler();
    private ItemListener rowListener;

    /**
     * -1 matches no index, so no row is refocused until one gains focus.
     */
    private int selectedPosition = -1;

    public SelectableListAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public SelectableListAdapter(int layoutResId, List items) {
        this(layoutResId);
        this.items = items;
    }

    public final List getItems() {
        return items;
    }

    @Override
    public final void setRowListener(ItemListener listener) {
        this.rowListener = listener;
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int index) {

        if (items == null || items.isEmpty()) {
            return null;
        }

        // The index wraps with modulo. With 3 items, index 5 returns the item at 2.
        return items.get(index % items.size());
    }

    @Override
    public final long getItemId(int index) {

        final Object item = getItem(index);
        // The id is the item's hashCode, so equal items share an id. A null item gets id 0.
        return item == null ? 0 : item.hashCode();
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {

        // Rows are inflated with the parent's context and not attached, so the list view adds them
        // itself.
        final View v = (convertView == null)
                        ? LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false)
                        : convertView;

        if (v instanceof TaskSchedulerAware) {
            ((TaskSchedulerAware)v).setScheduler(recycler);
        }

        // The tag holds the row's item. onFocusChange looks the tag up in items to recover the
        // position. It is set after the scheduler, so a row's first bind schedules its countdown.
        v.setTag(getItem(index));

        if (v instanceof ItemSelectable) {
            ((ItemSelectable)v).setRowListener(rowListener);
        }

        if (v instanceof FocusableRow) {

            final FocusableRow focusableRow = (FocusableRow)v;
            focusableRow.setOnFocusChangeListener(this);

            // Calling focusRow on rebind restores focus to the row at selectedPosition after it
            // has been recycled.
            if (index == selectedPosition) {
                focusableRow.focusRow();
            }
        }

        return v;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            // The index comes from ListUtils.indexOf on the row's tag. Losing focus leaves
            // selectedPosition unchanged.
            selectedPosition = ListUtils.indexOf(items, v.getTag());
        }
    }
}
