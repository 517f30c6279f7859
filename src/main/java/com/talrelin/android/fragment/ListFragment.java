package com.talrelin.android.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.talrelin.android.R;
import com.talrelin.android.listener.ItemListener;
import com.talrelin.android.view.SelectableListAdapter;
import com.talrelin.android.widget.ListView;

import java.util.List;

/**
 * List fragment
 * 
 */
public abstract class ListFragment extends BaseFragment implements ItemListener {

	private Parcelable listState;

	protected abstract int getItemLayout();

	/**
	 * -1 means no selection is waiting to be applied.
	 */
	private int pendingSelection = -1;

	/**
	 * Get list items
	 * 
	 * @return list items
	 */
	public final List getItems() {
		return this.items;
	}

	/**
	 * Get list view
	 * 
	 * @return view
	 */
	protected ListView getListView() {
		final View content = getContentView();
		final View list = content != null ? content
				.findViewById(R.id.list_items) : null;
		return list instanceof ListView ? (ListView) list : null;
	}

	/**
	 * Set up list with a new adapter
	 */
	public final void setupList() {
		final ListView list = getListView();
		if (list != null) {
			// Always replaces the adapter, unlike bindListView, which keeps a compatible one.
			ListAdapter adapter = new SelectableListAdapter(getItemLayout());
			list.setAdapter(adapter);
			bindListView(list);
		}
	}

	/**
	 * Update list
	 */
	protected void updateList() {
		bindListView(getListView());
	}

	protected int getEmptyLayout() {
		return 0;
	}

	/**
	 * Set up empty view, adding its layout if one is given
	 * 
	 * @param inflater
	 * @param content
	 * @return content view
	 */
	protected final View setupEmptyView(final LayoutInflater inflater, View content) {
		final ListView list = (ListView) content.findViewById(R.id.list_items);
		final ViewGroup empty = (ViewGroup) content
				.findViewById(R.id.list_empty);
		if (list != null && empty != null) {
			list.setEmptyView(empty);
			int emptyLayout = getEmptyLayout();
			// Zero means no empty layout; the container is then hidden instead of showing a blank
			// area.
			if (emptyLayout != 0) {
				empty.addView(inflater.inflate(emptyLayout, empty, false));
				empty.setVisibility(View.VISIBLE);
			} else
				empty.setVisibility(View.GONE);
		}
		return content;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return setupEmptyView(inflater,
				inflater.inflate(R.layout.list, container, false));
	}

	/**
	 * Set item view click callback
	 * 
	 * @param itemClickHandler
	 */
	public final void setItemClickHandler(
			final ItemClickCallback itemClickHandler) {
		this.itemClickHandler = itemClickHandler;
		// Rebinds immediately so the new handler reaches an already created list; before the view
		// exists this is a no-op.
		updateList();
	}

	/**
	 * Set item long click callback
	 * 
	 * @param itemLongClickHandler
	 */
	public final void setItemLongClickHandler(
			final ItemLongClickCallback itemLongClickHandler) {
		this.itemLongClickHandler = itemLongClickHandler;
		updateList();
	}

	/**
	 * Click handler
	 */
	protected ItemClickCallback itemClickHandler;

	/**
	 * Long click handler
	 */
	protected ItemLongClickCallback itemLongClickHandler;

	/**
	 * Bind items to list view
	 * 
	 * @param list view
	 * 
	 */
	protected void bindListView(final ListView list) {
		final SelectableListAdapter adapter;

		// Don't set adapter unless it's ListView
		if (!(list instanceof ListView))
			adapter = null;
		else {
			ListAdapter currentAdapter = list.getAdapter();
			// Reuses an existing SelectableListAdapter so rebinding on every item or handler
			// change keeps the same adapter; only a missing or foreign adapter gets replaced.
			if (!(currentAdapter instanceof SelectableListAdapter)) {
				final SelectableListAdapter newAdapter = new SelectableListAdapter(
						getItemLayout());
				newAdapter.setRowListener(this);
				list.setAdapter(newAdapter);
				currentAdapter = newAdapter;
			}
			adapter = (SelectableListAdapter) currentAdapter;
		}

		// Set new items to adapter if adapter was obtained
		if (adapter != null) {
			adapter.setItems(this.items);
			adapter.setRowListener(this);

			// A null handler clears any earlier listener, so removing a callback takes effect on
			// the next bind.
			list.setOnItemClickListener(itemClickHandler == null ? null
					: new ListItemClickListener(this, itemClickHandler));
			list.setOnItemLongClickListener(itemLongClickHandler == null ? null
					: new ListItemLongClickListener(this, itemLongClickHandler));
			// A selection requested before the list could be bound is held in pendingSelection and
			// applied once, then reset to -1 so later rebinds keep the user's scroll.
			if (this.pendingSelection >= 0) {
				final int selection = this.pendingSelection;
				if (list != null) {
					list.setSelection(selection);
					list.setSelectionFromTop(selection, 0);
				}
				pendingSelection = -1;
			}
		}
	}

	private List items;

	/**
	 * Set items to view
	 * 
	 * @param items
	 */
	public final void setItems(final List items) {
		this.items = items;
		updateList();
	}

	@Override
	public void onItemClick(final Object value) {
	}

	@Override
	public void onItemLongClick(final Object value) {
	}

	/**
	 * Find item for position, wrapping around the item count
	 * 
	 * @param position
	 * @return position item, null if no items
	 */
	public final Object getItemAt(final int position) {
		// Negative positions give a negative index and throw.
		final List items = this.items;
		if (items == null || items.isEmpty())
			return null;
		else
			return items.get(position % items.size());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds before restoring listState so the adapter holds items when the saved scroll
		// position is applied.
		updateList();
		if (this.listState != null) {
			final ListView list = getListView();
			if (list != null)
				list.onRestoreInstanceState(listState);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves scroll state on pause so onResume can restore it after the items are rebound.
		final ListView list = getListView();
		if (list != null)
			listState = list.onSaveInstanceState();
	}

}
