/*
 * Shows a place suggestion as text taken from whatever is set as its tag.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrelin.android.provider.PlacesCursor;

public class SearchSuggestionPlaceView extends TextView {

	public SearchSuggestionPlaceView(Context context) {
		super(context);
	}

	public SearchSuggestionPlaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchSuggestionPlaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		// A text tag is shown as it is, and a cursor tag is turned into text by PlacesCursor from
		// the cursor's current row. Any other tag leaves the previous text in place.
		if (tag instanceof CharSequence) {
			setText((CharSequence) tag);
		}
		if (tag instanceof Cursor) {
			setText(PlacesCursor.getDescription((Cursor) tag));
		}
	}
}
