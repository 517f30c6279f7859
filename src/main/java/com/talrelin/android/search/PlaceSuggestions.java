/*
 * Provides place suggestions for either an activity or a fragment host: the constructor used sets
 * exactly one of the two, and resolveContext and getLoaderManager use whichever is non-null. Typed
 * text reaches runQuery through the adapter's filter provider, which builds a loader with
 * createLoader and runs it at once. That loader is biased by the last known location when one
 * exists. Clicks on auto-complete rows go through onItemClick to onSuggestionPicked, which reads
 * the row's description.
 */
package com.talrelin.android.search;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.location.Location;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;

import com.talrelin.android.R;
import com.talrelin.android.activity.BaseActivity;
import com.talrelin.android.fragment.BaseFragment;
import com.talrelin.android.listener.ListItemListener;
import com.talrelin.android.listener.LocationProvider;
import com.talrelin.android.provider.PlacesCursor;
import com.talrelin.android.provider.PlacesProvider;
import com.talrelin.android.widget.SearchView;
import com.talrelin.android.widget.search.PlaceSuggestionAdapter;

public class PlaceSuggestions
	implements AdapterView.OnItemClickListener, SuggestionSource {

	/**
	 * Exactly one of activity and fragment is non-null, fixed by the constructor.
	 */
	private final BaseActivity activity;
	private final BaseFragment fragment;
		/**
		 * Used by SearchMenuController both to find the search menu item and as the id of the
		 * suggestion loader.
		 */
		private final int searchActionId;
	private ListItemListener listener;

	public PlaceSuggestions(final BaseActivity activity) {
		this.activity = activity;
		this.fragment = null;
				// The activity form always uses the fixed place-search action id, while the
				// fragment form takes its id from the caller.
				this.searchActionId = R.id.action_place_search;
	}

	public PlaceSuggestions(final BaseFragment fragment, final int actionId) {
		this.activity = null;
		this.fragment = fragment;
				this.searchActionId = actionId;
	}

	private Context resolveContext() {
		return activity != null
			? activity
			: fragment.getActivity();
	}

	@Override
	public final CursorAdapter createAdapter() {
		// Registering this as the filter query provider makes the adapter call runQuery for each
		// new constraint.
		PlaceSuggestionAdapter adapter = new PlaceSuggestionAdapter(resolveContext());
		adapter.setFilterQueryProvider(this);
		return adapter;
	}

	@Override
	public final void bindAutoComplete(final AutoCompleteTextView textView) {
		if (textView != null) {
			textView.setAdapter(createAdapter());
			// Row clicks go to onItemClick, which only acts when the clicked view's tag is a
			// Cursor.
			textView.setOnItemClickListener(this);
		}
	}

	public final void setListener(final ListItemListener listener) {
		this.listener = listener;
	}

	@Override
	public final void configureSearchView(final SearchView searchView) {
		if (searchView != null) {
			searchView.setQueryHint(searchView.getResources().getString(R.string.address_intersection_destination));
			// Postal-address variation with capitalized words
			searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
					| InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		}
	}

	@Override
	public void submitQuery(final String query) {
		if (listener != null) {
		}
	}


	@Override
	public boolean onSuggestionPicked(Cursor cursor) {
		// The picked row's description is passed on as the query; returning true tells
		// SearchMenuController the pick was handled, so it destroys the suggestion loader.
		submitQuery(PlacesCursor.getDescription(cursor));
		return true;
	}


	@Override
	public final int getSearchMenuId() {
		return searchActionId;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Views whose tag is not a Cursor are ignored.
		Object tag = view.getTag();
		if (tag instanceof Cursor) {
			Cursor cursor = (Cursor) tag;
			this.onSuggestionPicked(cursor);
		}
	}

	@Override
	public final CursorLoader createLoader(final String query) {

		final Context context = resolveContext();

		// With no last known location, the second branch creates the loader from the query text
		// alone.
		final Location location = LocationProvider.getLastLocation(context);

		return location != null
			? PlacesProvider.createLoader(
			context,
			query,
			location.getLatitude(),
			location.getLongitude()
		)
			: PlacesProvider.createLoader(
			context,
			query
		);
	}

	@Override
	public final LoaderManager getLoaderManager() {
		return activity != null ? activity.getLoaderManager(): fragment.getActivityLoaderManager();
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		// String.valueOf turns a null constraint into the text "null"; loadInBackground runs the
		// query on the calling thread, which for CursorAdapter filtering is a worker thread.
		return createLoader(String.valueOf(constraint)).loadInBackground();
	}
}
