package com.talrelin.android.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A {@link AdapterView.OnItemClickListener} implementation
 * that passes the clicked item of a {@link ListFragment} to an {@link ItemClickCallback}.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The reference to the listener's item click listener
     */
    private final ItemClickCallback callback;

    /**
     * The reference to the listener's list container
     */
    private final ListFragment fragment;

    /**
     * Constructor
     */
    ListItemClickListener(ListFragment fragment, ItemClickCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item is found by position in the fragment, not from the view or the adapter.
        Object itemValue = fragment.getItemAt(position);
        callback.onItemSelected(itemValue);
    }
}
