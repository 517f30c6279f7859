/*
 * Editable row for a Bookmark tag. setTag fills the text field's hint and text and binds the
 * shortcut icon. Checked changes, whether from onCheckedChanged, setChecked or toggle, set the
 * bookmark's pinned flag and notify the ItemListener: onItemClick when checked and onItemLongClick
 * when unchecked. Text edits overwrite the title and mark the bookmark starred. Focus events from
 * the R.id.text child go to the listener set through setOnFocusChangeListener, with this row as
 * the source view.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.talrelin.android.R;
import com.talrelin.android.listener.FocusableRow;
import com.talrelin.android.listener.ItemListener;
import com.talrelin.android.listener.ItemSelectable;
import com.talrelin.android.model.Bookmark;

public class CheckableEditTextView
        extends LinearLayout
            implements TextWatcher,
                View.OnFocusChangeListener,
                    Checkable, CompoundButton.OnCheckedChangeListener,
                        FocusableRow, ItemSelectable {

    /**
     * Kept so that focus changes of the text child can be passed on under this row's identity.
     */
    private View.OnFocusChangeListener focusListener;
    private ItemListener rowListener;

    private CheckableEditTextViewHolder holder;

    public CheckableEditTextView(Context context) {
        super(context);
    }

    public CheckableEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private CheckableEditTextViewHolder getHolder() {

        if (holder == null) {
            holder = new CheckableEditTextViewHolder(this);
        }

        return holder;
    }

    /**
     * Returns null when the tag is not a Bookmark, so check, text and focus handling then leave
     * the model alone.
     */
    private Bookmark getModel() {
        final Object tag = getTag();
        return (tag instanceof Bookmark) ? ((Bookmark) tag) : null;
    }

    private void applyChecked(boolean checked) {

        final Bookmark model = getModel();

        // With no Bookmark tag, neither pinned nor the listener is touched.
        if (model != null) {
            model.pinned = checked;

            if (rowListener != null) {
                if (checked) {
                    rowListener.onItemClick(model);

                } else {
                    rowListener.onItemLongClick(model);
                }
            }
        }
    }

    @Override
    public final void focusRow() {
        // focus the text field
        getHolder().editText.requestFocus();
    }

    @Override
    public final void setRowListener(ItemListener listener) {
        this.rowListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        applyChecked(isChecked);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Passed to super so the row's own focus changes reach l, and stored so that child focus
        // changes can reach it through onFocusChange.
        super.setOnFocusChangeListener(l);
        this.focusListener = l;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus events from the child with id R.id.text are forwarded. The source is replaced
        // by this row, so the receiver can read this row's tag.
        if (v.getId() == R.id.text && focusListener != null) {
            focusListener.onFocusChange(this, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final Bookmark model = getModel();

        if (model != null) {

            final String text = s.toString();
            // model.title must be non-null here, because equals is called on it. Identical text
            // leaves starred untouched.
            if (!model.title.equals(text)) {
                // only update stars if the title has changed
                model.title = text;
                model.starred = true;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void setTag(Object tag) {
        // The tag is stored first, so getModel already returns the new Bookmark when the field
        // text is set below.
        super.setTag(tag);

        if (tag instanceof Bookmark) {

            final Bookmark model = (Bookmark)tag;
            final CheckableEditTextViewHolder holder = getHolder();
            holder.editText.setHint(model.title);
            // If this view is the field's text watcher, this setText fires onTextChanged. The text
            // then equals model.title, so starred is not set by binding.
            holder.editText.setText(model.title);
            holder.shortcutIcon.bindShortcut(model);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Checkable
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void setChecked(boolean checked) {
        getHolder().checkbox.setChecked(checked);
        // applyChecked runs directly, so pinned and the listener follow the value passed in.
        applyChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return getHolder().checkbox.isChecked();
    }

    @Override
    public void toggle() {
        getHolder().checkbox.toggle();
        // The new state is read back from the checkbox after toggling, so applyChecked receives
        // the flipped value.
        applyChecked(isChecked());
    }
}
