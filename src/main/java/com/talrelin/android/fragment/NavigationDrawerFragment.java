/*
 * Shows the drawer's list of recent places and a settings action. The recents are read from
 * LocationQueriesCacheHolder's cache, filtered through an UnlinkedItemFilter, and bound into a
 * PseudoListView when the view is created, when the fragment attaches or resumes, and when a
 * DestinationDialog calls onRemoved. Tapping a recent Place tracks an analytics event and launches
 * DirectionsActivity. Long-pressing one opens a DestinationDialog with this fragment as its
 * dismiss callback.
 */
package com.talrelin.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrelin.android.AppComponent;
import com.talrelin.android.R;
import com.talrelin.android.activity.DirectionsActivity;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.cache.LocationQueriesCacheHolder;
import com.talrelin.android.dialog.DestinationDialog;
import com.talrelin.android.dialog.DismissCallback;
import com.talrelin.android.model.Place;
import com.talrelin.android.widget.ContextActionFilter;
import com.talrelin.android.widget.OnContextActionListener;
import com.talrelin.android.widget.PseudoListView;

/**
 * The navigation drawer fragment that displays recent searches.
 */
public class NavigationDrawerFragment
        extends BaseFragment
        implements View.OnClickListener,
                   DismissCallback,
                   OnContextActionListener,
                   ContextActionFilter {

    @Override
    public final View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.navigation_drawer, container, false );
    }

    /**
     * Recents are rebound on attach as well as on onResume(), because getContentView() may not exist yet
     * on attach; bindRecents ignores a null view.
     */
    @Override
    public final void onAttach( final Activity activity ) {
        super.onAttach( activity );
        reloadRecents();
    }

    @Override
    public final void onResume() {
        super.onResume();
        reloadRecents();
    }

    @Override
    public final void onContextAction( final Context context, final int id, final int position, final Object item ) {
        // Only the recents list is handled here; any other id falls into the empty default and
        // nothing happens.
        switch ( id ) {
            case R.id.recents:
                // Items that are not a Place are ignored, so no event is tracked and nothing is
                // launched.
                if ( item instanceof Place ) {
                    final Place query = (Place) item;
                    Analytics.getInstance().trackTargetEvent( "tap", query.toString() );
                    DirectionsActivity.launch( context, query );
                }

                break;

            default:
        }
    }

    @Override
    public final boolean handleContextAction( final Context context, final int id, final Object item ) {
        // Returning true consumes the long press only for a Place in the recents list; false
        // leaves every other id or item type to the caller.
        if ( id == R.id.recents && item instanceof Place ) {
            new DestinationDialog( (Place) item, this ).show( context );
            return true;
        }

        return false;
    }

    @Override
    public final void onRemoved() {
        // Reached through DismissCallback once the dialog removes an entry, so the list is rebuilt
        // from the cache without it.
        reloadRecents();
    }

    @Override
    public final void onViewCreated( final View view, final Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // Binding here covers the first layout pass, because onAttach can run before the content
        // view exists.
        bindRecents( view );

        final View optionsView = view.findViewById( R.id.action_settings );
        // The view is used without a null check, so the navigation_drawer layout must contain
        // action_settings.
        optionsView.setOnClickListener( this );
    }

    @Override
    public void onClick( final View view ) {
        final int id = view.getId();

        if ( R.id.action_settings == id ) {
            trackTapEvent( R.string.settings );
            AppComponent.startSettings( getActivity() );
        }
    }

    private void bindRecents( final View view ) {
        if ( view != null ) {
            final PseudoListView list =
                    (PseudoListView) view.findViewById( R.id.recents );

            // Each bind reads the cache again and hands the filtered result to setItems, so the
            // list reflects removals made since the last bind.
            list.setItems( LocationQueriesCacheHolder.getCache( view.getContext() )
                                                     .filter( new UnlinkedItemFilter( this ) ) );
            // The fragment itself is the click and long-click listener, through the
            // OnContextActionListener and ContextActionFilter interfaces it implements.
            list.setItemClickListener( this );
            list.setItemLongClickListener( this );
        }
    }

    private void reloadRecents() {
        // getContentView can be null before the view is created; bindRecents then does nothing,
        // and the next bind fills the list.
        bindRecents( getContentView() );
    }
}
