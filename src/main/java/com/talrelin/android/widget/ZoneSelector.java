/*
 * Shows the selected stop's code, or the nearby string when the selection is not a StopInfo, and
 * opens a ZoneSelectorDialog when tapped. Selection changes arrive through showStop or
 * selectPosition, which update the text by way of setTag. refresh and showStop are forwarded to
 * the listener given to setZoneListener. The adapter given to setAdapter supplies both the
 * dialog's items and the stop that gets tagged.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.dialog.ZoneSelectorDialog;
import com.talrelin.android.listener.StopListView;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.view.SelectableListAdapter;

import java.util.List;

public class ZoneSelector extends TextView
        implements View.OnClickListener, StopListView {
    private StopListView listener;
    private SelectableListAdapter adapter;
    /**
     * Index into the adapter's items; it stays 0 until a selection is made.
     */
    private int selectedPosition;

    public ZoneSelector(final Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ZoneSelector(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ZoneSelector(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    @Override
    public final void refresh() {
        if (null != listener) {
            listener.refresh();
        }
    }

    /**
     * With no adapter set yet, only the index is stored and the text is left unchanged.
     */
    public final void selectPosition(final int position) {
        selectedPosition = position;

        if (null != adapter) {
            setTag(adapter.getItem(position));
        }
    }

    public final void setZoneListener(final StopListView listener) {
        this.listener = listener;
    }

    @Override
    public final void showStop(final StopInfo stop, final int position) {
        // The view updates its own text before the listener hears about the choice.
        selectPosition(position);

        if (null != listener) {
            listener.showStop(stop, position);
        }
    }

    public final void setAdapter(final SelectableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(final View view) {
        // Needs an adapter whose item list is non-null, and selectedPosition must index into that
        // list because stops.get is called directly. The dialog receives this view as its
        // StopListView. A null item at that position is tracked under the nearby label.
        if (view == this) {
            final Context context = view.getContext();

            if (null != adapter) {
                final List<StopInfo> stops = (List<StopInfo>)adapter.getItems();

                if (null != stops) {
                    final ZoneSelectorDialog dialog = new ZoneSelectorDialog(stops, selectedPosition, this);
                    final StopInfo stop = stops.get(selectedPosition);

                    Analytics.getInstance().trackTargetEvent("tap",
                            (null != stop) ? stop.code : context.getString(R.string.nearby));
                    dialog.show(context);
                }
            }
        }
    }

    @Override
    public void setTag(final Object obj) {
        // Any tag that is not a StopInfo, null included, shows the nearby string.
        super.setTag(obj);

        if (obj instanceof StopInfo) {
            final StopInfo stop = (StopInfo)obj;
            setText(stop.code);
        }
        else {
            setText(R.string.nearby);
        }
    }
}
