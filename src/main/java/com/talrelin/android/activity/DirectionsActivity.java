/*
 * Finds and shows transit directions between an origin and a destination. launchWithTimes packs
 * both places and the two times into intent extras, and onNewIntent reads them back, letting a geo
 * URI or path parameters in the intent data override them, then calls requestRoute. Depending on
 * what the origin and destination already hold, requestRoute asks for the device location
 * (onLocation then calls it again), geocodes the places, or starts a transit directions request.
 * setRoutes labels a route list and shows the first route, and showRoute pushes one route into the
 * summary, map, waypoint list and step pager fragments. The map or list layout mode and the
 * favorite bookmark are toggled from the options menu.
 */
package com.talrelin.android.activity;

import app.maps.client.Leg;
import app.maps.client.Route;
import app.maps.client.Step;
import app.maps.client.Coordinate;
import app.maps.client.DirectionsRequestBuilder;
import app.maps.client.TravelMode;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.talrelin.android.AppComponent;
import com.talrelin.android.IntentExtras;
import com.talrelin.android.R;
import com.talrelin.android.TalrelinApplication;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.cache.Cache;
import com.talrelin.android.cache.LocationQueriesCacheHolder;
import com.talrelin.android.cache.ShortcutsCacheHolder;
import com.talrelin.android.fragment.ItemClickCallback;
import com.talrelin.android.fragment.JourneySummaryFragment;
import com.talrelin.android.fragment.MapFragment;
import com.talrelin.android.fragment.ValueCallback;
import com.talrelin.android.fragment.WaypointsListFragment;
import com.talrelin.android.fragment.WaypointsPagerFragment;
import com.talrelin.android.listener.LocationCallback;
import com.talrelin.android.listener.LocationProvider;
import com.talrelin.android.model.Bookmark;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.model.Place;
import com.talrelin.android.model.TripSegment;
import com.talrelin.android.model.visitor.TransitLinker;
import com.talrelin.android.util.FragmentUtils;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.Logger;
import com.talrelin.android.util.PathParams;
import com.talrelin.android.util.TaskExecutor;
import com.talrelin.android.util.ToastRunnable;
import com.talrelin.android.util.UriBuilder;
import com.talrelin.android.util.ViewUtils;
import com.talrelin.android.view.DirectionsLayoutMode;
import com.talrelin.android.view.SelectableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectionsActivity extends BaseActivity implements ActionBar.OnNavigationListener, ValueCallback, ItemClickCallback, LocationCallback
{
	/**
	 * Kept so that onNavigationItemSelected can map a drop-down position back to a route; it is in
	 * the same order as the labels setRoutes writes.
	 */
	private List routes;
	private int selectedRouteIndex;
	
	/**
	 * Both stop maps are handed to a new TransitLinker on every showRoute call; this class never
	 * clears them, so whatever they hold stays there from one route to the next.
	 */
	protected final Map stopsById = new HashMap();
	protected final Map stopsByName = new HashMap();
	
	private Logger logger;
	
	/**
	 * Starts from the intent or the saved state and can be replaced by onLocation; showRoute also
	 * overwrites its location with the start of the route's first leg.
	 */
	protected Place origin;
	protected Place destination;
	
	/**
	 * A value of 0 or less means no time was chosen: requestRoute then asks for departure now and
	 * leaves out the arrival time.
	 */
	protected long departureTime;
	protected long arrivalTime;
	
	private void showRoute(final Route route)
	{
		// Only the first leg is read, so a null route or one with no legs leaves the leg null and
		// the origin and destination untouched.
		final Leg leg = (route != null) ? (Leg)ListUtils.getOrNull(route.legs, 0) : null;
		
		if (leg != null)
		{
			if (leg.startLocation != null)
			{
				if (origin == null)
					origin = new Place();
				
				origin.location = new LatLng2(leg.startLocation.location.latitude, leg.startLocation.location.longitude);
			}
			
			if (leg.endLocation != null)
			{
				if (destination == null)
					destination = new Place();
				
				destination.location = new LatLng2(leg.endLocation.location.latitude, leg.endLocation.location.longitude);
			}
			
			// The cached entry is used only to copy its address onto the new destination; the
			// destination is then written back, so the cache holds the route's end coordinates
			// together with the last known address.
			final Cache cache = LocationQueriesCacheHolder.getCache(this);
			final Place cached = (Place)cache.lookup(destination);
			
			if (cached != null)
				destination.address = cached.address;
			
			cache.put(destination);
		}
		
		// The first leg's steps are paired into TripSegment objects and linked to stops through
		// the two maps; a missing leg passes null steps. The same payload list feeds both the
		// waypoint list and the step pager.
		final List payload = (List)new TransitLinker(stopsById, stopsByName).applyAll(TripSegment.pairUp(leg != null ? leg.steps : null));
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final JourneySummaryFragment summaryFragment = (JourneySummaryFragment)fragmentManager.findFragmentById(R.id.summary);
		
		if (summaryFragment != null)
			summaryFragment.setResponse(route);
		
		final MapFragment mapFragment = (MapFragment)fragmentManager.findFragmentById(R.id.map);
		
		if (mapFragment != null)
			mapFragment.showRoute(route);
		
		final WaypointsListFragment listFragment = (WaypointsListFragment)fragmentManager.findFragmentById(R.id.content);
		
		if (listFragment != null)
		{
			listFragment.setItems(payload);
			// Registering this activity means a tap on a waypoint arrives in onItemSelected.
			listFragment.setItemClickHandler(this);
		}
		
		// This reads the route itself, so it runs even when the leg was null; a null route has no
		// warnings and no copyrights.
		final List warnings = (route != null) ? route.warnings : null;
		final WaypointsListFragment warningsFragment = (WaypointsListFragment)fragmentManager.findFragmentById(R.id.content);
		
		if (warningsFragment != null)
			warningsFragment.setWaypoints(warnings);
		
		final String copyrights = (route != null) ? route.copyrights : null;
		final WaypointsListFragment copyrightFragment = (WaypointsListFragment)fragmentManager.findFragmentById(R.id.content);
		
		if (copyrightFragment != null)
			copyrightFragment.setNote(copyrights);
		
		final WaypointsPagerFragment pagerFragment = (WaypointsPagerFragment)fragmentManager.findFragmentById(R.id.steps);
		
		if (pagerFragment != null)
			pagerFragment.setPages(payload);
	}
	
	public static void launch(final Context context, final Place destination)
	{
		launchWithTimes(context, null, 0, destination, 0);
	}
	
	public static void launchWithTimes(final Context context, final Place origin, final long departureTime, final Place destination, final long arrivalTime)
	{
		if (context != null && destination != null)
		{
			final Intent i = new Intent(context, DirectionsActivity.class);
			
			IntentExtras.putQuery(i, "com.talrelin.extra.ORIGIN", origin);
			IntentExtras.putQuery(i, "com.talrelin.extra.DESTINATION", destination);
			i.putExtra("com.talrelin.extra.DEPARTURE_TIME", departureTime);
			i.putExtra("com.talrelin.extra.ARRIVAL_TIME", arrivalTime);
			
			context.startActivity(i);
			
			Analytics.getInstance().trackTargetEvent("launch", "DirectionsActivity");
		}
	}
	
	private void applyViewMode(final DirectionsLayoutMode newMode)
	{
		final DirectionsLayoutMode oldMode = DirectionsLayoutMode.load(this);
		
		if (newMode != null && !oldMode.equals(newMode))
		{
			newMode.save(this);
			updateViewVisibility();
		}
	}
	
	/**
	 * Any two points 25 m apart or less count as too close, so points 20 m apart return true and
	 * requestRoute shows a notice and finishes with RESULT_CANCELED instead of asking for
	 * directions.
	 */
	public static boolean isTooClose(final LatLng2 ll1, final LatLng2 ll2)
	{
		return ll1.distanceMetersTo(ll2) <= 25.0;
	}
	
	/**
	 * MAP shows the map container and step pager and hides the list; LIST does the reverse; any
	 * other mode leaves visibility unchanged. Invalidating the menu makes onCreateOptionsMenu hide
	 * the button for the mode now in use.
	 */
	private void updateViewVisibility()
	{
		switch (DirectionsLayoutMode.load(this))
		{
			case MAP:
				ViewUtils.setVisibleByIds(false, findViewById(R.id.content), new int[0]);
				ViewUtils.setVisibleByIds(true, findViewById(R.id.map_container), new int[0]);
				ViewUtils.setVisibleByIds(true, findViewById(R.id.steps), new int[0]);
				break;
			
			case LIST:
				ViewUtils.setVisibleByIds(true, findViewById(R.id.content), new int[0]);
				ViewUtils.setVisibleByIds(false, findViewById(R.id.map_container), new int[0]);
				ViewUtils.setVisibleByIds(false, findViewById(R.id.steps), new int[0]);
				break;
			
			default:
				break;
		}
		
		invalidateOptionsMenu();
	}
	
	/**
	 * Each place is written as its coordinates when it has a location and as its name otherwise,
	 * followed by the current title. The menu check, the favorite action and the unfavorite action
	 * each build this afresh, so all three work on the bookmark for the current origin,
	 * destination and title.
	 */
	private Bookmark buildFavorite()
	{
		final UriBuilder builder = new UriBuilder("content://com.talrelin");
		
		if (origin != null)
		{
			if (origin.location != null)
				builder.appendParam("origin", origin.location.toString());
			else
				builder.appendParam("origin", origin.name);
		}
		
		if (destination != null)
		{
			if (destination.location != null)
				builder.appendParam("destination", destination.location.toString());
			else
				builder.appendParam("destination", destination.name);
		}
		
		final String currentTitle = String.valueOf(getTitle());
		
		builder.appendParam("title", currentTitle);
		
		return new Bookmark(currentTitle, builder.getUri(), "com.talrelin/directions");
	}
	
	@Override
	public final void onLocation(final Location location)
	{
		// The current position replaces any earlier origin, so the next requestRoute call sees an
		// origin with a location and no longer asks for the device location.
		origin = new Place();
		origin.location = new LatLng2(location.getLatitude(), location.getLongitude());
		
		setLoading(false);
		requestRoute();
	}
	
	@Override
	protected final void restoreState(final Bundle savedInstanceState)
	{
		super.restoreState(savedInstanceState);
		
		// Reads the same keys that onSaveInstanceState writes.
		destination = IntentExtras.getQuery(savedInstanceState, "com.talrelin.extra.DESTINATION");
		origin = IntentExtras.getQuery(savedInstanceState, "com.talrelin.extra.ORIGIN");
		
		departureTime = savedInstanceState.getLong("com.talrelin.extra.DEPARTURE_TIME");
		arrivalTime = savedInstanceState.getLong("com.talrelin.extra.ARRIVAL_TIME");
	}
	
	@Override
	public final void onItemSelected(final Object payload)
	{		
		// The payload is one of the TripSegment items that showRoute gave to the waypoint list.
		final TripSegment segment = (TripSegment)payload;
		
		Analytics.getInstance().trackTargetEvent("tap", "Waypoint");
		
		TransitLineAtStopActivity.startFromPayload(this, segment);
	}
	
	@Override
	public final void onProgress(final Object payload, final float percent)
	{
		final TripSegment segment = (TripSegment)payload;
		final MapFragment map = (MapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		
		if (map != null)
			map.centerOnPoint(segment.getPath().pointAt(percent));
	}
	
	protected final void setRoutes(final List routes)
	{
		this.routes = routes;
		
		if (routes != null)
		{
			final int size = routes.size();
			
			// label the routes "A", "B", "C", ...
			for (int i = 0; i < size; i++)
				((Route)routes.get(i)).summary = getString(R.string.directions_route_name_format, Character.valueOf((char)(i + 65)).toString());
		}
		
		// The drop-down list of routes appears only when there are at least two; with one route
		// the normal title stays.
		if (routes != null && routes.size() > 1)
		{
			final ActionBar actionBar = getActionBar();
			
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setListNavigationCallbacks(new SelectableListAdapter(R.layout.one_line_navigation_item, routes), this);
			
			selectedRouteIndex = 0;
			
			if (selectedRouteIndex != 0)
				actionBar.setSelectedNavigationItem(selectedRouteIndex);
		}
		
		// The first route is shown at once, matching the selected index of 0.
		showRoute((Route)ListUtils.getOrNull(routes, 0));
	}
	
	@Override
	public final void onItemsLoaded(final List list, final int selected)
	{		
		final FragmentManager fragmentManager = getSupportFragmentManager();
		
		final MapFragment mapFragment;
		final Fragment fragment = fragmentManager.findFragmentById(R.id.map);
		
		if (fragment instanceof MapFragment)
			mapFragment = (MapFragment)fragment;
		else
			return;
		
		// selected must be a valid index into list. The loop collects each segment's previous
		// step, then adds the next step of the last segment, so the map gets every step in order.
		final TripSegment selectedSegment = (TripSegment)list.get(selected);
		final List steps = new ArrayList();
		
		Step lastNextStep = null;
		
		for (final Object i : list)
		{
			final TripSegment segment = (TripSegment)i;
			
			if (segment.previous != null)
				steps.add(segment.previous);
			
			lastNextStep = segment.next;
		}
		
		if (lastNextStep != null)
			steps.add(lastNextStep);
		
		// Counts up to the step that is the selected segment's next step, compared by identity; if
		// none matches, the index ends equal to the step count.
		int firstCameraIndex = 0;
		
		for (final Object i : steps)
		{
			final Step step = (Step)i;
			
			if (selectedSegment.next == step)
				break;
			
			firstCameraIndex++;
		}
		
		boolean selectedOnly = false;
		
		// Example: with steps s0, s1, s2 and the selected segment's next step being s1, the index
		// is 1; if s1 has no transit details, the index moves back to 0 and only the selected part
		// is drawn.
		if (firstCameraIndex > 0 && firstCameraIndex < steps.size())
		{
			final Step firstCameraStep = (Step)steps.get(firstCameraIndex);
			
			// a step without transit details: step back to the previous one
			if (firstCameraStep.transitDetails == null)
			{
				selectedOnly = true;
				--firstCameraIndex;
			}
		}
		
		mapFragment.showRouteSegments(steps, firstCameraIndex, selectedOnly);
	}
	
	@Override
	public final void onLocationUnavailable()
	{
		runOnUiThread(new LocationUnavailableRunnable(this));
	}
	
	@Override
	protected final Logger getLogger()
	{
		if (logger == null)
			logger = new Logger("JourneyActivity");
		
		return logger;
	}
	
	protected final void requestRoute()
	{
		// First case: no origin at all, or one with neither a non-empty name nor a location, so
		// the device location is requested and onLocation calls this method again.
		if (origin == null || (!(origin.name != null && origin.name.length() > 0) && !origin.hasLocation()))
		{
			setLoading(true);
			LocationProvider.requestLocation(this, this);
		}
		else if (origin.hasLocation() && destination.hasLocation())
		{
			if (isTooClose(origin.location, destination.location))
			{
				ToastRunnable.showFormatted(this, R.string.notify_too_close_together, new Object[0]);
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
						
			setLoading(true);
			
			final DirectionsTask task = new DirectionsTask(this);
			
			final DirectionsRequestBuilder builder = new DirectionsRequestBuilder().useHttps().travelMode(TravelMode.TRANSIT);
			
			if (destination.hasLocation())
				builder.destination(new Coordinate(destination.location.getLat(), destination.location.getLng()));
			else
				builder.destination(destination.name);
			
			if (origin.hasLocation())
				builder.origin(new Coordinate(origin.location.getLat(), origin.location.getLng()));
			else
				builder.origin(origin.name);
			
			if (departureTime > 0)
				builder.departureTime(departureTime);
			else
				builder.departureNow();
			
			if (arrivalTime > 0)
				builder.arrivalTime(arrivalTime);
			
			// Whether alternative routes are requested comes from the app-wide AppComponent
			// setting.
			builder.alternatives(AppComponent.getInstance().requestAlternativeDirections);
			
			TaskExecutor.executeTask(task, new DirectionsRequestBuilder[] { builder });
		}
		else
		{
			setLoading(true);
			
			final String apiKey = TalrelinApplication.from(this).getGeocodeKey();
			final GeocodeTask task = new GeocodeTask(this, apiKey);
			
			TaskExecutor.executeTask(task, new Place[] { origin, destination });
		}
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.journey);
		setTitle(R.string.directions);
		
		final FragmentManager fragmentManager = getSupportFragmentManager();
		
		// Each of the four containers gets its fragment before updateViewVisibility applies the
		// saved layout mode.
		FragmentUtils.getOrAddFragment(fragmentManager, R.id.content, new WaypointsListFragment());
		FragmentUtils.getOrAddFragment(fragmentManager, R.id.map, new MapFragment());
		FragmentUtils.getOrAddFragment(fragmentManager, R.id.summary, new JourneySummaryFragment());
		FragmentUtils.getOrAddFragment(fragmentManager, R.id.steps, new WaypointsPagerFragment());
		
		updateViewVisibility();
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		getMenuInflater().inflate(R.menu.directions, menu);
		
		final MenuItem mapView = menu.findItem(R.id.action_map);
		final MenuItem listView = menu.findItem(R.id.action_list);
		// Hiding the button for the current mode leaves only the switch to the other mode in the
		// menu.
		final DirectionsLayoutMode mode = DirectionsLayoutMode.load(this);
		
		if (mapView != null)
			mapView.setVisible(!DirectionsLayoutMode.MAP.equals(mode));
		
		if (listView != null)
			listView.setVisible(!DirectionsLayoutMode.LIST.equals(mode));
		
		final MenuItem favorite = menu.findItem(R.id.action_favorite);
		final MenuItem unfavorite = menu.findItem(R.id.action_unfavorite);
		// Whether the favorite or the unfavorite item is shown depends on whether the shortcut
		// cache contains the bookmark built for the current state.
		final boolean isFavorite = ShortcutsCacheHolder.getCache(this).contains(buildFavorite());
		
		if (favorite != null)
			favorite.setVisible(!isFavorite);
		
		if (unfavorite != null)
			unfavorite.setVisible(isFavorite);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onNavigationItemSelected(final int itemPosition, final long itemId)
	{
		selectedRouteIndex = itemPosition;
		
		if (routes != null)
			showRoute((Route)ListUtils.getOrNull(routes, itemPosition));
		
		return true;
	}
	
	@Override
	protected void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);
		
		if (intent != null)
		{
			// Intent extras are read first; data from the URI below may then replace the origin
			// and destination.
			origin = IntentExtras.getQueryExtra(intent, "com.talrelin.extra.ORIGIN");
			destination = IntentExtras.getQueryExtra(intent, "com.talrelin.extra.DESTINATION");
			
			arrivalTime = intent.getLongExtra("com.talrelin.extra.ARRIVAL_TIME", 0);
			departureTime = intent.getLongExtra("com.talrelin.extra.DEPARTURE_TIME", 0);
			
			final Uri data = intent.getData();
			
			if (data != null)
			{
				if ("geo".equals(data.getScheme()))
				{
					// For a URI such as geo:52.52,13.40, the pattern drops the scheme and up to
					// two slashes and leaves 52.52,13.40, which serves as both the name and the
					// parsed location.
					final String coordinates = data.toString().replaceAll("([^:]+):/{0,2}([^/]+,[^/]+)", "$2");
					
					destination = new Place(coordinates, LatLng2.parse(coordinates));
				}
				
				final PathParams params = PathParams.parseSegments(data);
				final String originParam = (String)params.get("origin");
				
				if (originParam != null)
					origin = new Place(originParam, LatLng2.parse(originParam));
				
				final String destinationParam = (String)params.get("destination");
				
				if (destinationParam != null)
				{
					destination = new Place(destinationParam, LatLng2.parse(destinationParam));
					// A title parameter, which buildFavorite writes, renames the destination so
					// that a reopened favorite keeps its title.
					destination.name = params.getStringOr("title", destination.name); //favorite
				}
			}
			
			// destination must be non-null here, from either the extras or the URI.
			setTitle(destination.name);
			requestRoute();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		final int id = item.getItemId();
		
		if (R.id.action_map == id)
		{
			applyViewMode(DirectionsLayoutMode.MAP);
			
			Analytics.getInstance().trackMenuItem(item);
		}
		else if (R.id.action_list == id)
		{
			applyViewMode(DirectionsLayoutMode.LIST);
			
			Analytics.getInstance().trackMenuItem(item);
		}
		else if (R.id.action_favorite == id)
		{
			ShortcutsCacheHolder.getCache(this).put(buildFavorite());
			
			invalidateOptionsMenu();
			
			Analytics.getInstance().trackMenuItem(item);
		}
		else if (R.id.action_unfavorite == id)
		{
			ShortcutsCacheHolder.getCache(this).remove(buildFavorite());
			
			invalidateOptionsMenu();
			
			Analytics.getInstance().trackMenuItem(item);
		}
		else
			return super.onOptionsItemSelected(item);
		
		return true;
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		IntentExtras.putQuery(outState, "com.talrelin.extra.ORIGIN", origin);
		IntentExtras.putQuery(outState, "com.talrelin.extra.DESTINATION", destination);
		
		outState.putLong("com.talrelin.extra.DEPARTURE_TIME", departureTime);
		outState.putLong("com.talrelin.extra.ARRIVAL_TIME", arrivalTime);
	}
}
