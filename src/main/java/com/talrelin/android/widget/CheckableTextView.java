/*
 * TextView that keeps its own checked flag and adds state_checked to its drawable state, so
 * selectors can style it. Each constructor makes the view its own click listener. A click always
 * checks the view and never unchecks it, while toggle flips the flag. setChecked acts only on a
 * real change: it refreshes the drawable state and then notifies the OnViewStateChangeListener.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

public class CheckableTextView extends TextView implements View.OnClickListener, Checkable {

    /** The widget checked state flag. */
    private boolean checked;

    /** Checkable state change listener. */
    private OnViewStateChangeListener listener;

    public CheckableTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public CheckableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    /**
     * Register listener for checked state changes
     */
    public final void setOnCheckedChangeListener(OnViewStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {

        // Setting the current value again neither refreshes the drawable state nor notifies the
        // listener.
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
            if (this.listener != null) {
                this.listener.onStateChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void onClick(View v) {
        // A click on a view that is already checked changes nothing. Only setChecked(false) or
        // toggle can uncheck it.
        setChecked(true);
    }

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room to append
        // state_checked.
        final int[] ds = super.onCreateDrawableState(extraSpace + 1);

        if (checked) mergeDrawableStates(ds, CHECKED_STATE_SET);
        return ds;
    }
}
