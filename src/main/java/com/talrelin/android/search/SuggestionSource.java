/*
 * Defines a suggestion provider for SearchMenuController and auto-complete fields. As a
 * FilterQueryProvider, its runQuery serves adapter filtering, while createLoader and
 * getLoaderManager serve loader-driven search view suggestions.
 */
package com.talrelin.android.search;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;

import com.talrelin.android.widget.SearchView;

public interface SuggestionSource
	extends FilterQueryProvider {

	CursorAdapter createAdapter();

	void bindAutoComplete(AutoCompleteTextView textView);

	void configureSearchView(SearchView searchView);

	void submitQuery(String queryText);

	boolean onSuggestionPicked(Cursor cursor);

	LoaderManager getLoaderManager();

	CursorLoader createLoader(String query);

	/**
	 * Doubles as the loader id that SearchMenuController uses.
	 */
	int getSearchMenuId();

}
