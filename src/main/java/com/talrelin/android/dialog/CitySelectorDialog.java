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
 * Shows the city list in a dialog and reports one pick to the listener; a click closes the
 * dialog.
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
     * Clearing the field makes repeat calls harmless.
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
        // Only a click (a tap, or Enter on the selected entry) reports a city; the initial
        // selection and keyboard moves just highlight one.
        view.setSelection(selectedIndex);
        view.setOnItemClickListener(this);
        builder.setView(view);
        // The dialog is kept so a later pick can dismiss it.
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
