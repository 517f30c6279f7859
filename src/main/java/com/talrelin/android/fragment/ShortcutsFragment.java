/*
 * Lists saved shortcuts from ShortcutsCacheHolder's cache in natural order and lets the user edit
 * them. editMode decides the row layout, the options menu and the click handler. onItemClick adds
 * a Bookmark to selectedShortcuts, onItemLongClick removes it, and the remove action deletes the
 * selected bookmarks from the cache. Leaving edit mode through the save action or isActive writes
 * back the items FlagMatcher accepts, while onPause and remove leave edit mode without saving.
 * Each setEditMode call reloads the list from the cache, refreshes the menu and rebuilds the list.
 */
package com.talrelin.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talrelin.android.R;
import com.talrelin.android.activity.LauncherActivity;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.cache.ShortcutsCacheHolder;
import com.talrelin.android.function.FlagMatcher;
import com.talrelin.android.model.Bookmark;
import com.talrelin.android.util.ListUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Fragment used to manage saved shortcuts.
 */
public class ShortcutsFragment extends ListFragment
        implements ItemClickCallback, ItemLongClickCallback {

    /**
     * Bookmarks marked for removal; cleared every time edit mode is turned off.
     */
    private final Set selectedShortcuts = new HashSet();

    private boolean editMode;

    public static void launch( final Context context ) {
        final Intent intent = new Intent( context, LauncherActivity.class );
        intent.putExtra( "com.talrelin.extra.NAVIGATION_INDEX", 2 );
        context.startActivity( intent );
    }

    @Override
    public final void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // This fragment handles both item clicks and long clicks; setEditMode clears the click
        // handler while editing and puts it back afterwards.
        setItemClickHandler( this );
        setItemLongClickHandler( this );

        isRemoving();
    }

    @Override
    public final void onCreateOptionsMenu( final Menu menu, final MenuInflater inflater ) {
        // A null or empty list gets no menu items of its own.
        if ( !ListUtils.isNullOrEmpty( getItems() ) ) {
            if ( editMode ) {
                inflater.inflate( R.menu.edit_shortcuts, menu );

                final MenuItem item = menu.findItem( R.id.action_remove );
                if ( null != item ) {
                    // Remove is shown only with at least one selection; the click handlers
                    // invalidate the menu when the selection changes between empty and non-empty.
                    item.setVisible( !selectedShortcuts.isEmpty() );
                }
            }
            else {
                inflater.inflate( R.menu.shortcuts, menu );
            }
        }

        super.onCreateOptionsMenu( menu, inflater );
    }

    @Override
    public final boolean isActive() {
        // In edit mode this call saves, leaves edit mode and returns false; otherwise the base
        // class decides.
        boolean supported = false;

        if ( editMode ) {
            saveShortcuts();
            setEditMode( false );
        }
        else {
            supported = super.isActive();
        }

        return supported;
    }

    @Override
    public final boolean onOptionsItemSelected( final MenuItem item ) {
        final boolean result;
        final int itemId = item.getItemId();

        if ( R.id.action_edit == itemId ) {
            setEditMode( true );
            Analytics.getInstance().trackMenuItem( item );
            result = true;
        }
        else if ( R.id.action_save == itemId ) {
            saveShortcuts();
            setEditMode( false );
            Analytics.getInstance().trackMenuItem( item );
            result = true;
        }
        else if ( R.id.action_remove == itemId ) {
            // A copy of the set is passed, taken before setEditMode(false) clears it.
            ShortcutsCacheHolder.getCache( getHostContext() ).removeAll( new ArrayList( selectedShortcuts ) );
            setEditMode( false );
            Analytics.getInstance().trackMenuItem( item );
            result = true;
        }
        else {
            result = super.onOptionsItemSelected( item );
        }

        return result;
    }

    @Override
    public final void onItemSelected( final Object item ) {
        // The cast assumes every item is a Bookmark; any other type throws ClassCastException.
        final Bookmark shortcut = (Bookmark) item;
        Analytics.getInstance().trackTargetEvent( "tap", shortcut.title );
        shortcut.launch( getHostContext() );
    }

    @Override
    public final void onItemClick( final Object item ) {
        super.onItemClick( item );

        final boolean empty = selectedShortcuts.isEmpty();

        if ( item instanceof Bookmark ) {
            selectedShortcuts.add( (Bookmark) item );
            // The menu is refreshed only when emptiness changes. The first add goes from empty to
            // non-empty and refreshes it; later adds or a duplicate do not.
            if ( empty != selectedShortcuts.isEmpty() ) {
                invalidateMenuIfIdle();
            }
        }
    }

    @Override
    public final void onItemLongClick( final Object item ) {
        super.onItemLongClick( item );

        final boolean empty = selectedShortcuts.isEmpty();

        if ( item instanceof Bookmark ) {
            // Removing a bookmark that was not selected leaves the set unchanged; the menu is
            // refreshed only when the last selection goes.
            selectedShortcuts.remove( item );
            if ( empty != selectedShortcuts.isEmpty() ) {
                invalidateMenuIfIdle();
            }
        }
    }

    @Override
    public final boolean onItemLongSelected( final Object item ) {
        boolean result = true;

        final Bookmark shortcut = (Bookmark) item;
        // In edit mode false leaves the long press unconsumed; otherwise it enters edit mode and
        // consumes it.
        if ( editMode ) {
            result = false;
        }
        else {
            Analytics.getInstance().trackTargetEvent( "long_press", shortcut.title );
            setEditMode( true );
        }

        return result;
    }

    @Override
    protected final int getEmptyLayout() {
        return R.layout.empty_shortcuts;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Shortcuts are only reloaded when isDetached() is false.
        if ( !isDetached() ) {
            loadShortcuts();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing drops edit mode and the selection without saving.
        setEditMode( false );
    }

    @Override
    protected final int getItemLayout() {
        // setupList, which setEditMode calls, applies the layout change when the mode switches.
        return editMode
               ? R.layout.list_item_shortcut_editable
               : R.layout.shortcut_list_item;
    }

    private void loadShortcuts() {
        setItems( ListUtils.sortNatural( ShortcutsCacheHolder.getCache( getHostContext() ).values() ) );
    }

    private void saveShortcuts() {
        // Only items that FlagMatcher accepts are written back, through putAll.
        ShortcutsCacheHolder.getCache( getHostContext() ).putAll( ListUtils.filter( getItems(), new FlagMatcher() ) );
    }

    private void setEditMode( final boolean editMode ) {
        // The flag is set first, so getItemLayout and onCreateOptionsMenu see the new mode when
        // setupList and the menu refresh run.
        this.editMode = editMode;
        setItemClickHandler( editMode ? null : this );

        if ( !editMode ) {
            selectedShortcuts.clear();
        }

        loadShortcuts();
        invalidateMenuIfIdle();
        setupList();
    }
}
