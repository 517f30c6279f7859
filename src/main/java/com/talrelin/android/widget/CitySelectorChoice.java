/*
 * TextView bound through setTag. A String tag shows the text and clears every drawable. A StopInfo
 * tag shows its name, with divider_drawer as the second drawable argument and ic_distance as the
 * third when wheelchair is true, or nothing when it is false. Tags of any other type are stored
 * without changing the display.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrelin.android.R;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.util.ViewUtils;

public class CitySelectorChoice extends TextView {

    public CitySelectorChoice(Context context) {
        super(context);
    }

    public CitySelectorChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CitySelectorChoice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTag(Object tag) {

        super.setTag(tag);

        // The String and StopInfo branches are independent checks, and at most one of them can
        // match a given tag.
        if (tag instanceof String) {

            final String title = (String)tag;
            if (title != null) {
                setText(title);
                ViewUtils.setDrawables(this, 0, 0, 0, 0);
            }
        }

        if (tag instanceof StopInfo) {

            final StopInfo stopInfo = (StopInfo)tag;
            if (stopInfo != null) {
                setText(stopInfo.name);
                ViewUtils.setDrawables(this, 0,
                        R.drawable.divider_drawer, stopInfo.wheelchair ? R.drawable.ic_distance : 0, 0);
            }
        }
    }
}
