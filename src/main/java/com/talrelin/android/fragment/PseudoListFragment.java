/*
 * Base fragment that shows items in a PseudoListView inflated from the pseudolist layout, with
 * each row using the layout id given to the constructor. setItems stores the list and the checked
 * position, and refreshList pushes both to the view on attach, on resume and on each setItems. Row
 * clicks arrive through ItemListener and are ignored here.
 */
package com.talrelin.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrelin.android.R;
import com.talrelin.android.listener.ItemListener;
import com.talrelin.android.widget.PseudoListView;

import java.util.List;

public abstract class PseudoListFragment extends BaseFragment implements ItemListener {

    private final int itemLayoutRes;

    private List items;

    /**
     * Passed to setCheckedPosition on each refresh.
     */
    private int selectedIndex;

    protected PseudoListFragment( final int itemLayoutRes ) {
        this.itemLayoutRes = itemLayoutRes;
    }

    public final void setItems( final List items, final int selectedIndex ) {
        // Both values are stored before refreshing, so a view that does not exist yet receives
        // them on a later attach or resume.
        this.selectedIndex = selectedIndex;
        this.items = items;
        refreshList();
    }

    /**
     * Declared final with an empty body, so subclasses cannot react to row clicks.
     */
    @Override
    public final void onItemClick( final Object item ) {
        // NOOP
    }

    @Override
    public final void onItemLongClick( final Object item ) {
        // NOOP
    }

    @Override
    public final View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.pseudolist, container, false );
    }

    @Override
    public final void onAttach( final Activity activity ) {
        super.onAttach( activity );
        refreshList();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Runs on attach, on onResume() and on every setItems call, so each call adds items to the same
     * PseudoListView again.
     */
    private void refreshList() {
        final View view = getContentView();
        // A null content view, or one that is not a PseudoListView, is skipped.
        if ( view instanceof PseudoListView ) {
            final PseudoListView listView = (PseudoListView) view;

            listView.setRowListener( this );
            listView.addItems( items, itemLayoutRes );
            listView.setCheckedPosition( selectedIndex );
        }
    }
}
