package com.talrelin.android.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A {@link AdapterView.OnItemLongClickListener} implementation
 * that passes the long-clicked item of a {@link ListFragment} to an {@link ItemLongClickCallback}.
 */
final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * The reference to the listener's parent fragment
     */
    private final ListFragment fragment;

    /**
     * The reference to the listener's item long click callback
     */
    private final ItemLongClickCallback callback;

    /**
     * Constructor
     */
    ListItemLongClickListener(ListFragment fragment, ItemLongClickCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Object object = fragment.getItemAt(position);
        // The callback's return value tells the list whether the long click was consumed.
        return callback.onItemLongSelected(object);
    }
}
