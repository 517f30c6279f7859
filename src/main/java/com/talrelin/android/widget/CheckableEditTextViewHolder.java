/*
 * Finds the checkbox, shortcut icon and text field of a checkable edit row, and makes the root
 * view listen to all of their input.
 */
package com.talrelin.android.widget;

import android.widget.CheckBox;
import android.widget.EditText;

import com.talrelin.android.R;

final class CheckableEditTextViewHolder {
	public final CheckBox  checkbox;
	public final ShortcutIconView   shortcutIcon;
	public final EditText  editText;

	CheckableEditTextViewHolder(final CheckableEditTextView rootView) {
		checkbox = (CheckBox) rootView.findViewById(R.id.checkbox);
		shortcutIcon = (ShortcutIconView) rootView.findViewById(R.id.shortcut_icon);
		editText = (EditText) rootView.findViewById(R.id.text);

		// There are no null checks here, so the layout must provide both the text field and the
		// checkbox. The root receives text, focus and check changes.
		editText.addTextChangedListener(rootView);
		editText.setOnFocusChangeListener(rootView);
		checkbox.setOnCheckedChangeListener(rootView);
	}
}
