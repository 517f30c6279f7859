package com.talrelin.android.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.maps.client.Coordinate;

import com.talrelin.android.IntentExtras;
import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.dialog.InfoDialog;
import com.talrelin.android.fragment.MapFragment;
import com.talrelin.android.fragment.TransitLineStopsFragment;
import com.talrelin.android.loader.StopDetailLoader;
import com.talrelin.android.model.AlertStatus;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.Itinerary;
import com.talrelin.android.model.Path;
import com.talrelin.android.model.Route;
import com.talrelin.android.model.ServiceAlert;
import com.talrelin.android.model.Trip;
import com.talrelin.android.util.FragmentUtils;
import com.talrelin.android.util.PathParams;
import com.talrelin.android.util.TaskExecutor;
import com.talrelin.android.view.SelectableListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * One transit line: the stops of a trip of the line, its shapes on the map, the directions to pick
 * from and the line's advisories. Started for a route of a zone (all directions, through
 * TransitLineDataTask) or for the trip of a departure (one trip, through TransitLineLoadTask).
 */
public class TransitLineActivity extends BaseActivity implements ActionBar.OnNavigationListener {
  String zone;
  String route;
  String direction;
  Coordinate location;
  private String trip;
  
  List<Path> paths;
  Itinerary transitLineData;
  
  private List<Trip> directions;
  
  /**
   * Opens the trip of the departure. Does nothing on null arguments.
   */
  public static void startFromTransitLine(Context context, Departure2 transitLine) {
    if (context != null && transitLine != null) {
      Intent intent = new Intent(context, TransitLineActivity.class);
      intent.putExtra(Intent.EXTRA_TITLE, transitLine.getDisplayName());
      intent.putExtra("com.talrelin.extra.ZONE", transitLine.zoneId);
      intent.putExtra("com.talrelin.extra.ROUTE", transitLine.routeId);
      intent.putExtra("com.talrelin.extra.DIRECTION", transitLine.direction);
      intent.putExtra("com.talrelin.extra.TRIP", transitLine.tripId);
      IntentExtras.putLocation(intent, "com.talrelin.extra.LOCATION", transitLine.location);
      context.startActivity(intent);
      Analytics.getInstance().trackTargetEvent("launch", "TransitLineActivity");
    }
  }
  
  /**
   * Opens every direction of a route of a zone.
   */
  public static void startForRoute(Context context, String zone, String route) {
    Intent intent = new Intent(context, TransitLineActivity.class);
    intent.putExtra("com.talrelin.extra.ZONE", zone);
    intent.putExtra("com.talrelin.extra.ROUTE", route);
    context.startActivity(intent);
    Analytics.getInstance().trackTargetEvent("launch", "TransitLineActivity");
  }
  
  /**
   * Opens the lines of a zone given by its name; no route is set.
   */
  public static void startForZone(Context context, String zone) {
    startForRoute(context, zone, null);
  }
  
  /**
   * Extras first, then any parameter of the data URI (a bookmark) replaces its extra.
   */
  private void readIntent(Intent source) {
    zone = source.getStringExtra("com.talrelin.extra.ZONE");
    route = source.getStringExtra("com.talrelin.extra.ROUTE");
    direction = source.getStringExtra("com.talrelin.extra.DIRECTION");
    trip = source.getStringExtra("com.talrelin.extra.TRIP");
    location = IntentExtras.getLocationExtra(source, "com.talrelin.extra.LOCATION");
    
    Uri queryUri = source.getData();
    if (queryUri != null) {
      PathParams queryParams = PathParams.parseSegments(queryUri);
      zone = queryParams.getStringOr("zone", zone);
      route = queryParams.getStringOr("route", route);
      direction = queryParams.getStringOr("direction", direction);
      location = queryParams.getLatLngOr("location", location);
    }
    setTitle(source.getStringExtra(Intent.EXTRA_TITLE));
  }
  
  /**
   * A trip loads that one trip; otherwise the route's directions load. Nothing starts while
   * loading or without a zone.
   */
  private void loadData() {
    if (!(isLoading() || zone == null)) {
      setLoading(true);
      if (trip != null) {
        TaskExecutor.executeTask(new TransitLineLoadTask(this, new StopDetailLoader(zone, trip)), new Void[0]);
      }
      else {
        TaskExecutor.executeTask(new TransitLineDataTask(this), new Object[0]);
      }
    }
  }
  
  private MapFragment getMapFragment() {
    return (MapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
  }
  
  final void showRouteTitle(Route line) {
    setTitle(line.getDisplayName());
    setSubtitle(line.longName);
  }
  
  final void drawLine(Route line, Path path) {
    MapFragment mapFragment = getMapFragment();
    if (mapFragment != null && path != null) {
      mapFragment.clearMarkers();
      mapFragment.drawPolyline(path.points, line.color | 0xff000000, true, false);
    }
  }
  
  /**
   * Draws the shapes whose name is the direction, or all of them with no direction.
   */
  final void drawRoutes(Route line, List<Path> paths, String direction) {
    MapFragment mapFragment = getMapFragment();
    if (mapFragment != null && paths != null) {
      mapFragment.clearMarkers();
      for (Path path : paths) {
        if (path != null && (direction == null || direction.equals(path.directionId))) {
          mapFragment.drawPolyline(path.points, line.color | 0xff000000, true, false);
        }
      }
    }
  }
  
  /**
   * A direction that no trip has becomes the first trip's. With more than one direction the
   * action bar offers them as a list, the current direction selected.
   */
  final void setupDirectionSpinner(List<Trip> trips) {
    directions = trips;
    int selected = -1;
    for (int i = 0; trips != null && i < trips.size(); i++) {
      if (direction != null && direction.equals(trips.get(i).directionId)) {
        selected = i;
      }
    }
    if (selected < 0 && trips != null && !trips.isEmpty()) {
      selected = 0;
      direction = trips.get(0).directionId;
    }
    ActionBar actionBar = getActionBar();
    if (trips != null && trips.size() > 1) {
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setListNavigationCallbacks(new SelectableListAdapter(R.layout.one_line_navigation_item, trips), this);
      actionBar.setSelectedNavigationItem(selected);
    }
    else {
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
      actionBar.setDisplayShowTitleEnabled(true);
    }
  }
  
  final void applyStopsData(Trip data) {
    TransitLineStopsFragment stopsFragment = (TransitLineStopsFragment)getSupportFragmentManager().findFragmentById(R.id.content);
    if (stopsFragment != null) {
      stopsFragment.setItems(data != null ? data.stops : null, -1);
    }
  }
  
  /**
   * One row per alert; a tap opens the alert's dialog.
   */
  final void applyAdvisories(List<ServiceAlert> alerts) {
    ViewGroup container = (ViewGroup)findViewById(R.id.advisories);
    if (container != null) {
      container.removeAllViews();
      if (alerts != null) {
        for (final ServiceAlert alert : alerts) {
          TextView row = (TextView)getLayoutInflater().inflate(R.layout.transit_line_advisory, container, false);
          row.setText(alert.getStatusText(this));
          row.setCompoundDrawablesWithIntrinsicBounds(AlertStatus.iconResFor(alert.status), 0, 0, 0);
          row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              new InfoDialog(alert).show(view.getContext());
            }
          });
          container.addView(row);
        }
      }
    }
  }
  
  final void setAdvisory(ServiceAlert alert) {
    applyAdvisories(alert != null ? Collections.singletonList(alert) : null);
  }
  
  @Override
  public boolean onNavigationItemSelected(int itemPosition, long itemId) {
    Trip selected = directions != null && itemPosition < directions.size() ? directions.get(itemPosition) : null;
    if (selected != null && transitLineData != null) {
      direction = selected.directionId;
      applyStopsData(selected);
      drawRoutes(transitLineData.route, paths, direction);
    }
    return true;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.transit_line);
    
    FragmentManager fm = getSupportFragmentManager();
    FragmentUtils.getOrAddFragment(fm, R.id.map, new MapFragment());
    FragmentUtils.getOrAddFragment(fm, R.id.content, new TransitLineStopsFragment());
    
    if (savedInstanceState != null) {
      readIntent(getIntent());
      // A load that was running when the state was saved reported to the old instance.
      setLoading(false);
      loadData();
    }
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      readIntent(intent);
      loadData();
    }
  }
}
