package com.talrelin.android.listener;

import android.view.View;

/**
 * A row that can take the focus and reports focus changes to a listener.
 */
public interface FocusableRow {
    void focusRow();

    void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener);
}
