/*
 * Shows one choice in the zone list. A StopInfo tag shows an icon loaded from the stop's color
 * plus its code; a null tag shows the location icon and the nearby string.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrelin.android.R;
import com.talrelin.android.model.StopInfo;

public class ZoneSelectorChoice extends LinearLayout {
    private ZoneSelectorChoiceHolder viewHolder;

    public ZoneSelectorChoice(final Context context) {
        super(context);
    }

    public ZoneSelectorChoice(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoneSelectorChoice(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTag(final Object obj) {
        super.setTag(obj);

        // Tags of any other type are stored but change nothing on screen. The holder is created
        // here on the first null or StopInfo tag.
        if ((null == obj) || (obj instanceof StopInfo)) {
            final StopInfo stop = (StopInfo)obj;

            if (null == viewHolder) {
                viewHolder = new ZoneSelectorChoiceHolder(this);
            }

            final ZoneSelectorChoiceHolder holder = viewHolder;

            if (null != stop) {
                holder.icon.loadImage(stop.icon);
                holder.label.setText(stop.code);
            }
            else {
                holder.icon.setImageResource(R.drawable.ic_location);
                holder.label.setText(R.string.nearby);
            }
        }
    }
}
