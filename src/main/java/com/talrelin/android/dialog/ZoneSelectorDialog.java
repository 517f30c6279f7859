/*
 * Lets the user pick a zone from a dialog titled with the first non-null zone's name, and reports
 * the pick to a StopListView as the zone and its index. Picking a zone closes the dialog. The
 * change-city button also closes it, logs a tap event and asks the listener to refresh. The open
 * dialog is kept in a field so each handler can close it through dismiss.
 */
package com.talrelin.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.function.NotMatcher;
import com.talrelin.android.function.NullMatcher;
import com.talrelin.android.listener.StopListView;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.view.SelectableListAdapter;

import java.util.List;

public final class ZoneSelectorDialog
        implements DialogInterface.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Accepts any non-null element; used to find the entry that gives the title.
     */
    private static final NotMatcher nonNullMatcher = new NotMatcher(NullMatcher.INSTANCE);

    private final List zones;
    private final int selectedIndex;
    private final StopListView listener;
    /**
     * Set by show and cleared by dismiss; null means no dialog is open.
     */
    private AlertDialog dialog;

    public ZoneSelectorDialog(List zoneList, int initialIndex, StopListView choiceListener) {
        zones = zoneList;
        selectedIndex = initialIndex;
        listener = choiceListener;
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Casts the entry at position to StopInfo and hands both to the listener; position must index
     * zones.
     */
    private void selectZone(int position) {
        final StopInfo info = (StopInfo)zones.get(position);
        if (listener != null) {
            listener.showStop(info, position);
        }
    }

    public final void show(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AbsListView view;

        {
            // If every entry is null, the dialog has no title.
            final StopInfo first = (StopInfo)ListUtils.firstMatching(zones, nonNullMatcher);
            if (first != null) {
                builder.setTitle(first.name);
            }
        }
        {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // A null list counts as empty and gets the grid layout.
            final int count = zones != null ? zones.size() : 0;
            final ListAdapter adapter;

            // Ten or more zones use a scrolling list layout and nine or fewer use a grid, so 9
            // zones give the grid and 10 the list.
            if (count > 9) {
                view = (AbsListView)inflater.inflate(R.layout.list_zones, null, false);
                adapter = new SelectableListAdapter(R.layout.list_item_zone, zones);
            }
            else {
                view = (AbsListView)inflater.inflate(R.layout.grid_zones, null, false);
                adapter = new SelectableListAdapter(R.layout.grid_item_zone, zones);
            }

            view.setAdapter(adapter);
            view.setId(R.id.zone_selector);
            // Only a click (a tap, or Enter on the selected entry) reports a zone; the initial
            // selection and keyboard moves just highlight one.
            view.setSelection(selectedIndex);
            view.setOnItemClickListener(this);
            builder.setView(view);
        }

        builder.setPositiveButton(R.string.change_city, this);
        dialog = builder.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // Uses the stored dialog's context, because the parameter named dialog shadows the
                // field. With no stored dialog, no event is logged but the listener still
                // refreshes.
                final Context context = this.dialog != null ? this.dialog.getContext() : null;
                final Analytics analytics;
                if (context != null) {
                    analytics = Analytics.getInstance();
                    analytics.trackTargetEvent("tap", context.getString(R.string.change_city));
                }
                if (listener != null) {
                    listener.refresh();
                }
                break;
            }
        }
        // Runs for any button, so the dialog closes whatever was pressed.
        dismiss();
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        onItemSelected(parent, view, position, id);
    }

    /**
     * show registers this only as a click listener, so in the shown code this runs through
     * onItemClick.
     */
    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        selectZone(position);
        dismiss();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        selectZone(0);
        dismiss();
    }
}
