package com.talrelin.android.listener;

import android.view.View;

/**
 * A row that can be reset and reports focus changes to a listener.
 */
public interface FocusableRow {
    void reset();

    void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener);
}
