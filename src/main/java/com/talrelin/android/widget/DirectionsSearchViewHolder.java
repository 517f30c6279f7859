/*
 * Wires the origin and destination fields of a directions search form to its root view and reads
 * them back as places. The constructor routes clear-button taps, keyboard actions, origin focus
 * changes and swap taps to the root view. It also attaches watchers that show each clear button
 * only while its field holds text. The getters turn non-empty field text into a Place and return
 * null when a field is empty or missing.
 */
package com.talrelin.android.widget;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrelin.android.R;
import com.talrelin.android.model.Place;

final class DirectionsSearchViewHolder {
	public final TimeButton                   time;
	public final AutoCompleteTextView         from;
	public final ImageView                    fromClear;
	public final TextView                     fromMyLocation;
	public final AutoCompleteTextView         to;
	public final ImageView                    toClear;
	public final ImageView                    switchButton;

	public DirectionsSearchViewHolder(final DirectionsSearchView rootView) {
		time = (TimeButton) rootView.findViewById(R.id.directions_time);
		from = (AutoCompleteTextView) rootView.findViewById(R.id.directions_from);
		fromClear = (ImageView) rootView.findViewById(R.id.directions_from_clear);
		fromMyLocation = (TextView) rootView.findViewById(R.id.directions_from_my_location);
		to = (AutoCompleteTextView) rootView.findViewById(R.id.directions_to);
		toClear = (ImageView) rootView.findViewById(R.id.directions_to_clear);
		switchButton = (ImageView) rootView.findViewById(R.id.action_switch);

		if (fromClear != null) {
			fromClear.setOnClickListener(rootView);
		}

		if (toClear != null) {
			toClear.setOnClickListener(rootView);
		}

		if (from != null) {
			// The origin field's keyboard action moves on to the next field, while the destination
			// field's action triggers a search.
			from.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			from.setOnEditorActionListener(rootView);
			// The origin field shows its my-location label while empty and its clear button once
			// text is typed. The destination field only toggles its clear button.
			from.addTextChangedListener(new ClearButtonTextWatcher(fromMyLocation, fromClear));
			from.setOnFocusChangeListener(rootView);
		}

		if (to != null) {
			to.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			to.setOnEditorActionListener(rootView);
			to.addTextChangedListener(new ClearButtonTextWatcher(null, toClear));
		}

		if (switchButton != null) {
			switchButton.setOnClickListener(rootView);
		}
	}
	
	/**
	 * Returns null for a missing view, missing text or zero length. Whitespace such as " " counts
	 * as text and is returned as is.
	 */
	private static String readNonEmptyText(final EditText editText) {
		if (editText != null) {
			final Editable t = editText.getText();
			
			if (t != null) {
				final String text = String.valueOf(t);
				if (text.length() > 0) return text;
			}
		}

		return null;
	}
	
	private static Place toLocation(final EditText editText) {
		final String textValue = readNonEmptyText(editText);
		return textValue != null ? new Place(textValue) : null;
	}

	public final Place getDestination() {
		return toLocation(to);
	}

	public final Place getOrigin() {
		return toLocation(from);
	}

	/**
	 * Uses the same emptiness test as getOrigin but without building a Place.
	 */
	public final boolean hasOrigin() {
		return readNonEmptyText(from) != null;
	}

}
