/*
 * Finds the title TextView and applies the bebas_neue typeface from TypefaceCache, except when the
 * title is missing or the view is shown in the layout editor.
 */
package com.talrelin.android.widget;

import android.widget.TextView;

import com.talrelin.android.R;
import com.talrelin.android.drawable.TypefaceCache;

final class ActionBarTitleHelper {
    public final TextView title;

    ActionBarTitleHelper(final ActionBarTitleView view) {
        title = (TextView)view.findViewById(R.id.title);

        if ((null != title) && (! view.isInEditMode())) {
            title.setTypeface(TypefaceCache.getTypeface(view.getContext().getAssets(),
                    "bebas_neue"));
        }
    }
}
