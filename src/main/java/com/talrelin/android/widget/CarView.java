/*
 * Row that shows a Car bound through setTag: its name, address, formatted fuel level, and an icon
 * each for interior and exterior condition. Each constructor makes the view its own click
 * listener. A tap on the row logs an analytics event and, when a listener is set, passes the
 * tagged Car to onEntrySelected. The view holder is created on the first Car tag and reused after
 * that.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.model.Car;
import com.talrelin.android.util.ViewUtils;

public class CarView extends RelativeLayout implements View.OnClickListener {

    private CarViewHolder viewHolder;
    private OnEntrySelectedListener listener;

    public CarView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public CarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    public final void setListener(OnEntrySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Only clicks on the view itself are handled. The analytics event is logged whether or not
        // a listener or a Car tag exists.
        if (v == this) {

            Analytics.getInstance().trackTargetEvent("tap", getResources().getString(R.string.car));

            if (listener != null) {

                Car car = null;
                // A tag that is not a Car leaves car null, and the listener is not called.
                final Object tag = getTag();

                if (tag instanceof Car) {
                    car = (Car)tag;
                }

                if (car != null) {
                    listener.onEntrySelected(car);
                }
            }
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);

        // Other tag types are stored by super.setTag without changing what is shown.
        if (tag instanceof Car) {

            final Car model = (Car)tag;

            if (model != null) {

                if (viewHolder == null) {
                    viewHolder = new CarViewHolder(this);
                }

                final CarViewHolder holder = viewHolder;
                // The fuel text fills fuel_level_format with fuelLevel boxed as an Integer. The
                // interior and exterior rows get the basic icon when isInteriorOk or isExteriorOk
                // holds and the angry icon otherwise, passed as the last drawable argument of
                // ViewUtils.setDrawables.
                final Resources res = getResources();

                // title
                holder.name.setText(model.name);

                // location
                holder.location.setText(model.address);

                // fuel level
                holder.fuelLevel.setText(res.getString(R.string.fuel_level_format, Integer.valueOf(model.fuelLevel)));

                // interior
                ViewUtils.setDrawables(holder.interior, 0, 0, 0,
                        model.isInteriorOk() ?  R.drawable.ic_action_emo_basic  : R.drawable.ic_action_emo_angry);

                // exterior
                ViewUtils.setDrawables(holder.exterior, 0, 0, 0,
                        model.isExteriorOk() ? R.drawable.ic_action_emo_basic : R.drawable.ic_action_emo_angry);
            }
        }
    }
}
