/*
 * Spinner subclass whose constructors only forward to the matching Spinner constructors, including
 * the ones that take a display mode. It adds no behavior of its own.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class CitySelector extends Spinner {
    public CitySelector(Context context, AttributeSet attrs, int style, int mode) {
        super(context, attrs, style, mode);
    }

    public CitySelector(Context context, int mode) {
        super(context, mode);
    }

    public CitySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CitySelector(Context context) {
        super(context);
    }

    public CitySelector(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }
}
