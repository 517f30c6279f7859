/*
 * Supplies transit route suggestions for a fragment host. Adapter filtering calls runQuery, which
 * builds a routes loader with createLoader and runs it at once. Submitting typed text opens
 * TransitLineActivity for that text as a zone. Picking a suggestion reads a Route from the cursor
 * and opens it by zone and route id. Unlike PlaceSuggestions, bindAutoComplete adds no item click
 * listener, and configureSearchView leaves the search view unchanged.
 */
package com.talrelin.android.search;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;

import com.talrelin.android.R;
import com.talrelin.android.activity.TransitLineActivity;
import com.talrelin.android.fragment.BaseFragment;
import com.talrelin.android.model.Route;
import com.talrelin.android.provider.RoutesCursor;
import com.talrelin.android.provider.RoutesProvider;
import com.talrelin.android.widget.SearchView;
import com.talrelin.android.widget.search.TransitLineSuggestionAdapter;

public final class RouteSuggestions
	implements SuggestionSource {

	private final BaseFragment fragment;
	private final int searchActionId;

	public RouteSuggestions(final BaseFragment fragment) {
		this.fragment = fragment;
		// This fixed action id also serves as the loader id in SearchMenuController.
		this.searchActionId = R.id.action_route_search;
	}

	@Override
	public final CursorAdapter createAdapter() {
		TransitLineSuggestionAdapter adapter = new TransitLineSuggestionAdapter(fragment.getActivity());
		adapter.setFilterQueryProvider(this);
		return adapter;
	}

	@Override
	public final void bindAutoComplete(final AutoCompleteTextView autoCompleteText) {
		if (autoCompleteText != null) {
			autoCompleteText.setAdapter(createAdapter());
		}
	}

	@Override
	public final void configureSearchView(final SearchView searchView) {
		// Do nothing...
	}

	@Override
	public final void submitQuery(final String queryText) {
		TransitLineActivity.startForZone(fragment.getActivity(), queryText);
	}

	@Override
	public final boolean onSuggestionPicked(final Cursor cursor) {
		// The cursor must already sit on the picked row; SearchMenuController moves it there
		// before calling.
		final Route route = RoutesCursor.readRoute(cursor);
		TransitLineActivity.startForRoute(fragment.getActivity(), route.zoneId, route.routeId);
		return true;
	}

	@Override
	public final int getSearchMenuId() {
		return searchActionId;
	}

	@Override
	public final LoaderManager getLoaderManager() {
		return fragment.getActivityLoaderManager();
	}

	@Override
	public final CursorLoader createLoader(final String query) {
		return RoutesProvider.createLoader(fragment.getActivity(), query);
	}

	@Override
	public final Cursor runQuery(final CharSequence constraint) {
		// A null constraint reaches the provider as the text "null". The query runs synchronously
		// on the caller's thread.
		final CursorLoader loader = createLoader(String.valueOf(constraint));
		return loader.loadInBackground();
	}

}
