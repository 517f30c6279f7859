/*
 * Backs a transit line suggestion list from a cursor that starts out empty. Each row inflates the
 * line layout and stores the cursor as its tag, and the route's short name, read through
 * RoutesCursor.readRoute, is the text that a picked row puts into the field.
 */
package com.talrelin.android.widget.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.talrelin.android.R;
import com.talrelin.android.provider.RoutesCursor;

/**
 * Transit line suggestion rows; each row's tag is the cursor at its position.
 */
public final class TransitLineSuggestionAdapter extends CursorAdapter {

	public TransitLineSuggestionAdapter(Context context) {
		super(context, null, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the list attaches the row itself; the parent still
		// supplies the layout params.
		return LayoutInflater.from(context).inflate(R.layout.search_suggestion_line, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		view.setTag(cursor);
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return RoutesCursor.readRoute(cursor).shortName;
	}
}
