package com.talrelin.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.talrelin.android.R;
import com.talrelin.android.listener.TextListener;
import com.talrelin.android.view.SelectableListAdapter;

import java.util.List;

/**
 * Shows the city list in a dialog and reports one pick to the listener; any selection, click or
 * empty selection closes the dialog.
 */
public final class CitySelectorDialog
        implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private final List cities;
    private final int selectedIndex;
    private final TextListener listener;
    private AlertDialog dialog;

    public CitySelectorDialog(List cityList, int initialIndex, TextListener choiceListener) {
        cities = cityList;
        selectedIndex = initialIndex;
        listener = choiceListener;
    }

    /**
     * Clearing the field makes repeat calls harmless, since select, click and nothing-selected can
     * each call this.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void show(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AbsListView view = (AbsListView) LayoutInflater.from(context).inflate(R.layout.list_cities, null, false);
        final ListAdapter adapter = new SelectableListAdapter(R.layout.list_item_city, cities);
        view.setAdapter(adapter);
        view.setId(R.id.city_selector);
        // Selecting the initial index can itself fire onItemSelected, which reports that city and
        // closes the dialog.
        view.setSelection(selectedIndex);
        view.setOnItemSelectedListener(this);
        view.setOnItemClickListener(this);
        builder.setView(view);
        // The dialog is kept so a later pick or empty selection can dismiss it.
        dialog = builder.show();
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // A click is handled exactly like a selection.
        onItemSelected(parent, view, position, id);
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            // The position must be inside cities, and entries are cast to String.
            listener.onQueryChanged((String)cities.get(position));
        }
        dismiss();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        dismiss();
    }
}
