/*
 * Connects a menu's search action view to a SuggestionSource. attachToMenu finds the item by the
 * source's menu id, tracks expand and collapse, and wires the custom SearchView to the current
 * suggestions adapter. Each text change restarts a loader keyed by that same menu id, and its
 * cursor is swapped into the adapter. Submits and suggestion clicks are passed to the source. Only
 * refreshAdapter creates the adapter, so it must run before attachToMenu; otherwise the view gets
 * a null adapter and onLoadFinished drops every result.
 */
package com.talrelin.android.search;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CursorAdapter;
import android.widget.SearchView;

public final class SearchMenuController
	implements LoaderManager.LoaderCallbacks, MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

	private final SuggestionSource source;

	/**
	 * Set only by the expand and collapse callbacks, so it is accurate only after attachToMenu has
	 * registered this listener.
	 */
	private boolean expanded;
	private CursorAdapter suggestionsAdapter;

	public SearchMenuController(final SuggestionSource source) {
		this.source = source;
	}

	public final void attachToMenu(final Menu menu) {
		final MenuItem searchMenuItem = menu.findItem(source.getSearchMenuId());
		if (searchMenuItem != null) {
			searchMenuItem.setOnActionExpandListener(this);
			// A view that is already expanded is not rewired.
			if (!searchMenuItem.isActionViewExpanded()) {
				final View searchView = searchMenuItem
					.getActionView();
				if (searchView instanceof com.talrelin.android.widget.SearchView) {
					final com.talrelin.android.widget.SearchView asSearchView = (com.talrelin.android.widget.SearchView) searchView;
					if (asSearchView != null) {
						asSearchView.setSuggestionsAdapter(suggestionsAdapter);
						asSearchView.setOnQueryTextListener(this);
						asSearchView.setOnSuggestionListener(this);
						// IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the screen with
						// a full-screen extract editor, for example in landscape.
						asSearchView.setImeOptions(asSearchView.getImeFlags() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
						source.configureSearchView(asSearchView);
					}
				}
			}
		}
	}

	public final boolean isExpanded() {
		return expanded;
	}

	@Override
	public final Loader onCreateLoader(final int id, final Bundle args) {
		// args always comes from onQueryTextChange, which stores the query under
		// Intent.EXTRA_TEXT.
		final String constraint = args.getString(Intent.EXTRA_TEXT);
		return source.createLoader(constraint);
	}

	@Override
	public final void onLoadFinished(final Loader loader, final Object object) {
		final Cursor cursor = (Cursor) object;
		if (suggestionsAdapter != null) {
			// A null or already closed cursor clears the adapter rather than being shown.
			if (cursor != null && !cursor.isClosed()) {
				suggestionsAdapter.swapCursor(cursor);
			} else {
				suggestionsAdapter.swapCursor(null);
			}
		}
	}

	@Override
	public final void onLoaderReset(final Loader loader) {
		if (suggestionsAdapter != null) {
			suggestionsAdapter.swapCursor(null);
		}
	}

	@Override
	public final boolean onMenuItemActionCollapse(final MenuItem menuItem) {
		expanded = false;
		// Returning true lets the collapse go ahead.
		return true;
	}

	@Override
	public final boolean onMenuItemActionExpand(final MenuItem menuItem) {
		expanded = true;
		return true;
	}

	@Override
	public final boolean onQueryTextChange(final String queryText) {
		final Bundle args = new Bundle();
		args.putString(Intent.EXTRA_TEXT, queryText);
		final LoaderManager loaderManager = source.getLoaderManager();
		final int id = source.getSearchMenuId();
		// initLoader alone would reuse an existing loader with this id and ignore the new args;
		// destroying it first makes every keystroke query with the current text.
		loaderManager.destroyLoader(id);
		loaderManager.initLoader(id, args, this);
		return true;
	}

	@Override
	public final boolean onQueryTextSubmit(final String queryText) {
		source.submitQuery(queryText);
		return true;
	}

	@Override
	public final boolean onSuggestionClick(final int position) {
		boolean changeMade = false;
		if (suggestionsAdapter != null) {
			final Cursor cursor = suggestionsAdapter.getCursor();
			if (cursor != null) {
				// Positions the adapter's cursor on the clicked row, because the source reads from
				// the cursor's current position.
				cursor.moveToPosition(position);
				changeMade = source.onSuggestionPicked(cursor);
				if (changeMade) {
					final LoaderManager loaderManager = source.getLoaderManager();
					final int id = source.getSearchMenuId();
					// Stops further suggestion loads once the source reports it handled the pick.
					loaderManager.destroyLoader(id);
				}
			}
		}
		// Stays false when there is no adapter or cursor, so the SearchView keeps its default
		// handling.
		return changeMade;
	}

	@Override
	public final boolean onSuggestionSelect(final int position) {
		// Returning false leaves selection handling to the SearchView.
		return false;
	}

	public final void refreshAdapter() {
		// Replaces the adapter; a view wired earlier keeps the old one until attachToMenu runs
		// again.
		suggestionsAdapter = source.createAdapter();
	}

	public final void clearAdapter() {
		suggestionsAdapter = null;
	}
}
