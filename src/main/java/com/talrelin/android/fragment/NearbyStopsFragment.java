/*
 * Lists transit stops near the user or in a chosen zone, with a list/map switch, a zone selector
 * and a route-search bar that slides down. loadNearbyData is the main path. When zoneIndex is 0 it
 * shows loading, starts a city search if a city is set, and requests a location; the location is
 * then sent to the map fragment and starts a deduplicated-trips task, plus a most-common-nearby
 * task when no city is set. A nonzero zoneIndex instead fetches arrivals for that entry of zones.
 * The fields zones, zoneIndex and nearbySource are shared by lifecycle callbacks, menu and click
 * handlers, and tasks that receive this fragment.
 */
package com.talrelin.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ViewSwitcher;

import com.talrelin.android.AppComponent;
import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.loader.DedupedTripsTask;
import com.talrelin.android.loader.FilteredListLoader;
import com.talrelin.android.loader.MostCommonNearbyLoader;
import com.talrelin.android.loader.SingletonLoader;
import com.talrelin.android.loader.StopArrivalsTask;
import com.talrelin.android.listener.LocationCallback;
import com.talrelin.android.listener.LocationProvider;
import com.talrelin.android.listener.StopListView;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.search.RouteSuggestions;
import com.talrelin.android.search.SuggestionSource;
import com.talrelin.android.util.FragmentUtils;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.TaskExecutor;
import com.talrelin.android.util.ViewUtils;
import com.talrelin.android.view.SelectableListAdapter;
import com.talrelin.android.view.TransitLayoutMode;
import com.talrelin.android.widget.ImageView;
import com.talrelin.android.widget.ListView;
import com.talrelin.android.widget.ZoneSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class NearbyStopsFragment extends ListFragment
        implements View.OnClickListener, LocationCallback, StopListView {

    /**
     * Zones offered by the selector. It stays null until updateZoneSelector first calls setZones,
     * which builds it with ListUtils.appendTo from the preset zones and a one-element list that
     * holds null.
     */
    private List zones;

    /**
     * Created once in createSuggestionSources and reused by bindListView and findSearchField.
     * findSearchField dereferences it, so it must exist before the search bar is toggled.
     */
    private SuggestionSource nearbySource;

    /**
     * Selected zone position. 0 makes loadNearbyData take the location path; any other value picks
     * zones.get(zoneIndex % zones.size()). For example, with 3 zones and zoneIndex 4, entry 1 is
     * fetched.
     */
    private int zoneIndex;

    /**
     * The last message passed to setOverlayMessage, kept so loadNearbyData can show it again while
     * a load is still busy.
     */
    private CharSequence overlayMessage;

    @Override
    public final void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        isRemoving();
    }

    @Override
    public final void onAttach( final Activity activity ) {
        super.onAttach( activity );
        // Loading starts as soon as the fragment attaches, which can be before its view exists.
        loadNearbyData( activity );
    }

    @Override
    protected final void bindListView( final ListView listView ) {
        super.bindListView( listView );

        if ( listView != null ) {
            listView.setDividerHeight( 0 );
        }

        // Reattaches the same suggestion source each time the list is bound;
        // createSuggestionSources creates it once.
        bindAutoCompleteText( nearbySource );
    }

    @Override
    protected final void setOverlayMessage( final CharSequence message ) {
        super.setOverlayMessage( message );
        overlayMessage = message;
    }

    @Override
    public final View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        final View baseView = createLoadingView( inflater, container );
        return setupEmptyView( inflater, baseView );
    }

    @Override
    public final boolean onOptionsItemSelected( final MenuItem item ) {
        final boolean result;
        final int menuId = item.getItemId();
        // The refresh menu id comes from getRefreshActionId, and the refresh reruns loadNearbyData
        // through refreshStops rather than calling refresh().
        if ( isRefreshActionId( menuId ) ) {
            refreshStops();
            Analytics.getInstance().trackMenuItem( item );
            result = true;
        }
        else {
            result = super.onOptionsItemSelected( item );
        }

        return result;
    }

    @Override
    public final void onCreateOptionsMenu( final Menu menu, final MenuInflater inflater ) {
        inflater.inflate( R.menu.nearby, menu );
        // updateRefreshItem and attachSearchControllers work on the items of the inflated nearby
        // menu, so inflation has to come first.
        updateRefreshItem( menu );
        attachSearchControllers( menu );
        super.onCreateOptionsMenu( menu, inflater );
    }

    @Override
    protected final int getEmptyLayout() {
        return R.layout.empty_nearby;
    }

    @Override
    protected final int getItemLayout() {
        return R.layout.transit_line_summary;
    }

    @Override
    protected final ListView getListView() {
        final View view = getView();
        // Returns null before the view is created or after it is destroyed, so callers must check
        // for null.
        return (null != view)
               ? (ListView) view.findViewById( R.id.list_items )
               : null;
    }

    @Override
    protected final int getRefreshActionId() {
        return R.id.action_refresh_nearby;
    }

    @Override
    public final void onViewCreated( final View view, final Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        final Context context = view.getContext();

        final ImageView modeButton = (ImageView) view.findViewById( R.id.action_mode );
        modeButton.setOnClickListener( this );

        // Without Play Services the toggle is hidden, and the switcher keeps whichever child the
        // saved mode selects below.
        modeButton.setVisibility( MapFragment.isPlayServicesAvailable( modeButton.getContext() )
                                  ? View.VISIBLE
                                  : View.GONE );

        final ViewSwitcher modeSwitcher = (ViewSwitcher) view.findViewById( R.id.modes );
        final TransitLayoutMode layoutMode = TransitLayoutMode.load( context );
        // Child 0 is the list and child 1 the map. The button shows the icon and description of
        // the mode it would switch to, which is the same rule onClick follows.
        switch ( layoutMode ) {
            case MAP:
                modeButton.setImageResource( R.drawable.ic_action_list );
                modeButton.setContentDescription( context.getString( R.string.list_view ) );
                modeSwitcher.setDisplayedChild( 1 );
                break;

            case LIST:
                modeButton.setImageResource( R.drawable.ic_action_map );
                modeButton.setContentDescription( context.getString( R.string.map_view ) );
                modeSwitcher.setDisplayedChild( 0 );
                break;

            default:
                break;
        }

        modeSwitcher.setInAnimation( context, android.R.anim.fade_in );
        modeSwitcher.setOutAnimation( context, android.R.anim.fade_out );

        final View actionFindRoute = view.findViewById( R.id.action_toggle_search );
        actionFindRoute.setOnClickListener( this );

        final View actionDone = view.findViewById( R.id.action_hide_route_search );
        actionDone.setOnClickListener( this );

        // Hide the route-search drawer until requested
        final View target = view.findViewById( R.id.action_toggle_search_target );
        target.setVisibility( View.GONE );

        // The browse map lives in the child fragment manager under R.id.map, which is the id
        // findMapFragment uses to look it up.
        FragmentUtils.getOrAddFragment( getChildFragmentManager(), R.id.map, new BrowseMapFragment() );
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateZoneSelector();
        updateLoaderState();
    }

    @Override
    public final void showStop( final StopInfo zone, final int index ) {
        // Selecting the index that is already current does nothing, so repeated selector callbacks
        // do not reload. A changed index filters the map by the zone, which may be the null entry,
        // and then reloads.
        if ( zoneIndex != index ) {
            zoneIndex = index;

            final BrowseMapFragment mapFragment = findMapFragment();
            if ( null != mapFragment ) {
                mapFragment.setFilter( zone );
            }

            refreshStops();
        }
    }

    @Override
    public final void refresh() {
        // Unlike the other loads, this one runs a NearbyStopsTask on the SingletonLoader and does
        // not go through loadNearbyData.
        TaskExecutor.executeTask( new NearbyStopsTask( this, SingletonLoader.getInstance() ), new Void[0] );
    }

    @Override
    public final void onLocation( final Location location ) {
        // The map may not be attached yet; in that case the location only drives the tasks below.
        final BrowseMapFragment mapFragment = findMapFragment();
        if ( null != mapFragment ) {
            mapFragment.onLocation( location );
        }

        TaskExecutor.executeTask(
                new NearbyStopsRefreshTask( this, new DedupedTripsTask( location, AppComponent.getInstance().nearbyRadius ) ),
                new Void[0] );

        final String query = AppComponent.getInstance().city;
        // The city search and this loader exclude each other. With city null or "",
        // fetchStopsForSearch skips its load and the MostCommonNearbyLoader runs here instead.
        if ( null == query || query.length() <= 0 ) {
            TaskExecutor.executeTask( new NearbyStopsUpdateTask( this, new MostCommonNearbyLoader( location ) ),
                                      new Void[0] );
        }
    }

    @Override
    public final void onLocationUnavailable() {
        runOnActivity( new NearbyLocationErrorRunnable( this ) );
    }

    @Override
    public void onClick( final View view ) {
        final int id = view.getId();

        if ( R.id.action_mode == id ) {
            final ViewSwitcher modeSwitcher = (ViewSwitcher) findContentView( R.id.modes );
            // The current child's id is read before showNext, so lastId names the view being left.
            // For example, leaving the list saves MAP and sets the button to the list icon.
            final int lastId = modeSwitcher.getCurrentView().getId();
            modeSwitcher.showNext();
            final ImageView modeButton = (ImageView) view;
            // The description is read before it is updated below, so the event records the view
            // the user asked for.
            Analytics.getInstance().trackTargetEvent( "tap", modeButton.getContentDescription() );

            if ( lastId == R.id.list ) {
                modeButton.setImageResource( R.drawable.ic_action_list );
                modeButton.setContentDescription( getResources().getString( R.string.list_view ) );
                TransitLayoutMode.MAP.save( view.getContext() );
            }
            else {
                modeButton.setImageResource( R.drawable.ic_action_map );
                modeButton.setContentDescription( getResources().getString( R.string.map_view ) );
                TransitLayoutMode.LIST.save( view.getContext() );
            }
        }
        else if ( R.id.action_toggle_search == id ) {
            trackTapEvent( R.string.search );
            toggleSearchBar();
        }
        else if ( R.id.action_hide_route_search == id ) {
            trackTapEvent( R.string.cancel );
            toggleSearchBar();
        }
    }

    @Override
    public final boolean isActive() {
        // While the search drawer is visible, this call closes it and returns false; otherwise the
        // base class decides.
        boolean active = true;

        final View drawerView = findContentView( R.id.action_toggle_search_target );
        if ( null != drawerView && drawerView.getVisibility() == View.VISIBLE ) {
            hideSearchBar();
            active = false;
        }
        else {
            active = super.isActive();
        }

        return active;
    }

    protected final void fetchStopsForSearch() {
        final String query = AppComponent.getInstance().city;
        // Only a non-empty city starts a filtered-list load.
        if ( null != query && query.length() > 0 ) {
            TaskExecutor.executeTask( new NearbyStopsLoadTask( this, new FilteredListLoader( query ) ), new Void[0] );
        }
    }

    protected final void fetchZoneStops() {
        // With no zones yet, loading is cleared and the index reset to 0. refreshStops then goes
        // back through loadNearbyData, which first fills zones through updateZoneSelector and then
        // takes the location path.
        if ( null == zones ) {
            setLoading( false );
            zoneIndex = 0;
            refreshStops();
        }
        else {
            // The modulo keeps the index within the list; with 3 zones and zoneIndex 5, entry 2 is
            // used. The entry may be the null that setZones added.
            final StopInfo zone = (StopInfo) zones.get( zoneIndex % zones.size() );
            TaskExecutor.executeTask( new StopsConversionTask( this, new StopArrivalsTask( zone ) ), new Void[0] );
        }
    }

    protected final void resetZoneIndex() {
        // Any nonzero index makes the next loadNearbyData fetch zone arrivals instead of
        // requesting a location.
        zoneIndex = 1;
    }

    protected final void setZones( final List presetZones ) {
        // A null zone stands for the default nearby items
        zones = ListUtils.appendTo( presetZones, new ArrayList( Arrays.asList( new StopInfo[]{ null } ) ) );
        // Rebinds the selector with the new list and selects the current zoneIndex.
        updateZoneSelector();
    }

    @Override
    protected final Collection createSuggestionSources() {
        final Collection result = new ArrayList();

        if ( null == nearbySource ) {
            // Lazy creation keeps a single RouteSuggestions instance, which bindListView and
            // findSearchField also use.
            nearbySource = new RouteSuggestions( this );
        }

        result.add( nearbySource );
        return result;
    }

    private void hideSearchBar() {
        final View drawerView = findContentView( R.id.action_toggle_search_target );
        if ( null != drawerView ) {
            drawerView.setVisibility( View.VISIBLE );
            // The true flag is passed to ViewUtils.startAnimation for the slide-out, while
            // toggleSearchBar passes false for the slide-in.
            ViewUtils.startAnimation( drawerView, R.anim.slide_out_to_above, true );

            final AutoCompleteTextView textInput = findSearchField();
            if ( null != textInput ) {
                // Clears the typed query so the next opening starts empty.
                textInput.setText( "" );

                final InputMethodManager inputManager = (InputMethodManager) textInput.getContext()
                        .getSystemService( Context.INPUT_METHOD_SERVICE );
                // If the input service is unavailable, the keyboard is left as it is and focus is
                // not cleared either.
                if ( null != inputManager ) {
                    inputManager.hideSoftInputFromWindow( textInput.getWindowToken(), 0 );
                    textInput.clearFocus();
                }
            }
        }
    }

    private void toggleSearchBar() {
        final View drawerView = findContentView( R.id.action_toggle_search_target );
        if ( null != drawerView ) {
            final boolean visible = (drawerView.getVisibility() == View.VISIBLE);
            if ( visible ) {
                hideSearchBar();
            }
            else {
                drawerView.setVisibility( View.VISIBLE );
                ViewUtils.startAnimation( drawerView, R.anim.slide_in_from_above, false );

                // The field is used without a null check, so the layout must contain the view
                // whose id nearbySource supplies.
                findSearchField().requestFocus();
            }
        }
    }

    private BrowseMapFragment findMapFragment() {
        return (BrowseMapFragment) getChildFragmentManager().findFragmentById( R.id.map );
    }

    private AutoCompleteTextView findSearchField() {
        // The search field's id comes from the suggestion source, so nearbySource must already be
        // created.
        final int id = nearbySource.getSearchMenuId();
        return (AutoCompleteTextView) findContentView( id );
    }

    private void refreshStops() {
        // Reloads through the same path as attach, using the fragment's current activity.
        loadNearbyData( getActivity() );
    }

    private void updateZoneSelector() {
        // The first call creates zones through setZones(null), which calls back into this method
        // to bind the selector.
        if ( null == zones ) {
            setZones( null );
        }
        else {
            final ZoneSelector selector = (ZoneSelector) findContentView( R.id.zone_selector );
            // Before the view exists there is no selector; zones is still kept for a later call.
            if ( null != selector ) {
                selector.setZoneListener( this );
                selector.setAdapter( new SelectableListAdapter( R.layout.grid_item_zone, zones ) );
                selector.selectPosition( zoneIndex );
            }
        }
    }

    //
    // Nearby
    //

    private void loadNearbyData( final Activity activity ) {
        // While busy, no new load starts; only the saved overlay message is applied again.
        if ( isBusy() ) {
            setOverlayMessage( overlayMessage );
        }
        else {
            updateZoneSelector();

            if ( 0 != zoneIndex ) {
                fetchZoneStops();
            }
            else {
                setLoading( true );
                fetchStopsForSearch();
                // Starts location updates; results arrive through onLocation or
                // onLocationUnavailable.
                LocationProvider.requestLocation( activity, this );
            }
        }
    }
}
