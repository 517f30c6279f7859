/*
 * Screen for one transit line at one stop, identified by zone, route, stop and direction. These
 * are read from the intent extras and then overridden by parameters in the data URI. A load starts
 * four background tasks at once that report back to this activity, and loadData refuses to start
 * while a load is running or while any key is missing. The menu toggles a favorite Bookmark built
 * from the same keys in the shortcuts cache, and refresh replays the current intent.
 */
package com.talrelin.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.maps.client.Coordinate;
import app.maps.client.TransitDetails;
import app.maps.client.TransitStop;

import com.google.android.gms.maps.model.LatLngBounds;
import com.talrelin.android.IntentExtras;
import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.cache.ShortcutsCacheHolder;
import com.talrelin.android.fragment.MapFragment;
import com.talrelin.android.fragment.MapViewportListener;
import com.talrelin.android.fragment.TransitLineAtStopFragment;
import com.talrelin.android.loader.DestinationLoader;
import com.talrelin.android.loader.DetailTask;
import com.talrelin.android.loader.MostCommonNearbyLoader;
import com.talrelin.android.loader.ServiceListLoader;
import com.talrelin.android.loader.StopTimesTask;
import com.talrelin.android.model.BikeStation;
import com.talrelin.android.model.Bookmark;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.TripSegment;
import com.talrelin.android.util.FragmentUtils;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.PathParams;
import com.talrelin.android.util.TaskExecutor;
import com.talrelin.android.util.ViewUtils;
import com.talrelin.android.view.ScrollWeightBalancer;
import com.talrelin.android.widget.OnEntrySelectedListener;
import com.talrelin.android.widget.OnResultSelectedListener;

import java.lang.ref.SoftReference;

public class TransitLineAtStopActivity extends BaseActivity implements MapViewportListener, OnResultSelectedListener, OnEntrySelectedListener {
  /**
   * Lookup keys for the line. loadData needs zone, route, stop and direction to be non-null.
   */
  private String zone;
  private String route;
  private String stop;
  private Coordinate location;
  
  String direction;
  /**
   * Set by setTransitLine. Until then, buildFavorite uses the activity title instead.
   */
  private Departure2 transitLine;
  /**
   * Splits space between the map and the other view. It is created in onCreate and receives the
   * camera events.
   */
  private ScrollWeightBalancer mapLayout;
  
  /**
   * Looks the line up in the background from the given stop's location. The Context is wrapped in
   * a SoftReference, so the garbage collector may clear it before the task finishes.
   */
  private static void fetchLineAsync(Context context, TransitDetails transitDetails, TransitStop nextStop) {
    TaskExecutor.executeTask(new TransitLineAtStopLaunchTask(new MostCommonNearbyLoader(nextStop.location), new SoftReference<Context>(context), transitDetails), new Void[0]);
  }
  /**
   * Does nothing for a null payload, or when neither a departure nor a neighbouring transit stop
   * is found. The order tried is the destination's first stop time, the origin's first stop time,
   * the next segment's arrival stop, then the previous segment's departure stop.
   */
  public static void startFromPayload(Context context, TripSegment payload) {
    if (payload != null) {
      // prefer a departure already known for the segment; otherwise look the line up from a neighbouring stop
      Departure2 firstDeparture = payload.destination != null ? ListUtils.getOrNull(payload.destination.stopTimes, 0) : null;
      if (firstDeparture == null) {
        firstDeparture = payload.origin != null ? ListUtils.getOrNull(payload.origin.stopTimes, 0) : null;
      }
      if (firstDeparture != null) {
        startForLine(context, firstDeparture);
      }
      else if (payload.next != null && payload.next.transitDetails != null && payload.next.transitDetails.arrivalStop != null) {
        fetchLineAsync(context, payload.next.transitDetails, payload.next.transitDetails.arrivalStop);
      }
      else if (payload.previous != null && payload.previous.transitDetails != null && payload.previous.transitDetails.departureStop != null) {
        fetchLineAsync(context, payload.previous.transitDetails, payload.previous.transitDetails.departureStop);
      }
    }
  }
  /**
   * Launches by content URI and MIME type rather than by class, so the system resolves whichever
   * activity declares that type.
   */
  public static void startForLine(Context context, Departure2 departure) {
    new StopIntentBuilder("content://com.talrelin", "com.talrelin/transit_line_at_stop").setTransitLine(departure).start(context);
    Analytics.getInstance().trackTargetEvent("launch", "TransitLineAtStopActivity");
  }
  
  /**
   * Rebuilt from the current keys on every call. contains, put and remove on the shortcuts cache
   * each receive one of these, so the favorite state follows the keys held at that moment. Unlike
   * TransitStopActivity, no location is added.
   */
  private Bookmark buildFavorite() {
    StopIntentBuilder builder = new StopIntentBuilder("content://com.talrelin", "com.talrelin/transit_line_at_stop");
    return builder.setTitle(transitLine != null ? transitLine.getTitle() : getTitle()).setZone(zone).setRoute(route).setStop(stop).setDirection(direction).build();
  }
  private void loadData() {
    // A running load or any missing key means no new tasks. For example, with no direction extra
    // and no direction in the URI, nothing loads and the spinner never starts.
    if (!(isLoading() || zone == null || route == null || stop == null || direction == null)) {
      setLoading(true);
      // Rebuilding the menu makes onCreateOptionsMenu disable refresh and start the spin now that
      // isLoading is true.
      invalidateOptionsMenu();
      
      MapFragment mapFragment = (MapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
      if (mapFragment != null) {
        mapFragment.clearMarkers();
      }
      
      // The four tasks run independently. Each one gets this activity and its own loader built
      // from the current keys.
      TaskExecutor.executeTask(new TransitLineAtStopMapTask(this, new StopTimesTask(zone, route)), new Void[0]);
      TaskExecutor.executeTask(new TransitLineAtStopArrivalsTask(this, new ServiceListLoader(zone)), new Void[0]);
      TaskExecutor.executeTask(new TransitLineAtStopDetailTask(this, new DestinationLoader(zone, stop)), new Void[0]);
      TaskExecutor.executeTask(new TransitLineAtStopFirstStopTask(this, new DetailTask(zone, route, stop, direction)), new Void[0]);
    }
  }
  /**
   * A null intent leaves all keys unchanged. Otherwise every key is first reset from the extras,
   * so an absent extra becomes null unless the URI supplies that key.
   */
  private void readIntent(Intent source) {
    if (source != null) {
      zone = source.getStringExtra("com.talrelin.extra.ZONE");
      route = source.getStringExtra("com.talrelin.extra.ROUTE");
      stop = source.getStringExtra("com.talrelin.extra.STOP");
      direction = source.getStringExtra("com.talrelin.extra.DIRECTION");
      location = IntentExtras.getLocationExtra(source, "com.talrelin.extra.LOCATION");
      
      // parameters in the data URI override the extras
      Uri queryUri = source.getData();
      if (queryUri != null) {
        PathParams queryParams = PathParams.parseSegments(queryUri);
        zone = queryParams.getStringOr("zone", zone);
        route = queryParams.getStringOr("route", route);
        stop = queryParams.getStringOr("stop", stop);
        direction = queryParams.getStringOr("direction", direction);
        location = queryParams.getLatLngOr("location", location);
      }
    }
  }
  
  @Override
  public final void onCenterChanged(double latitude, double longitude) {
    mapLayout.onCenterChanged(latitude, longitude);
  }
  @Override
  public final void onCameraChanged(double latitude, double longitude, float zoom, LatLngBounds worldBounds) {
    // Camera changes reach the layout only when no load is in progress, while center changes are
    // always passed on.
    if (!isLoading()) {
      mapLayout.onCameraChanged(latitude, longitude, zoom, worldBounds);
    }
  }
  @Override
  public final void onResultSelected(BikeStation station) {
    MapFragment mapFragment = (MapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
    if (mapFragment != null && station != null) {
      mapFragment.animateTo(station.latitude, station.longitude);
    }
  }
  @Override
  public final void onEntrySelected(Car car) {
    MapFragment mapFragment = (MapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
    if (mapFragment != null && car != null) {
      mapFragment.animateTo(car.latitude, car.longitude);
    }
  }
  
  /**
   * transitLine must be non-null. It sets the title and subtitle and becomes the title source for
   * buildFavorite.
   */
  public final void setTransitLine(Departure2 transitLine) {
    this.transitLine = transitLine;
    setTitle(transitLine.getDisplayName());
    setSubtitle(transitLine.getHeadsignLabel());
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.transit_stop_line_detail);
    
    FragmentManager fm = getSupportFragmentManager();
    FragmentUtils.getOrAddFragment(fm, R.id.map, new MapFragment());
    FragmentUtils.getOrAddFragment(fm, R.id.content, new TransitLineAtStopFragment());
    
    mapLayout = new ScrollWeightBalancer(findViewById(R.id.map), findViewById(R.id.other));
    
    // The first launch does not load here; loading starts only when there is saved state, or later
    // from onNewIntent (which BaseActivity.onPostCreate calls on a first launch) or refresh. A load
    // that was running when the state was saved reported to the old instance, so it starts again.
    readIntent(getIntent());
    if (savedInstanceState != null) {
      // The flag is cleared first because loadData does nothing while isLoading is true.
      setLoading(false);
      loadData();
    }
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.transit_line_at_stop, menu);
    
    MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
    MenuItem unfavoriteItem = menu.findItem(R.id.action_unfavorite);
    // A fresh Bookmark is checked against the shortcuts cache on each menu rebuild, and exactly
    // one of favorite and unfavorite is shown.
    boolean isFavorite = ShortcutsCacheHolder.getCache(this).contains(buildFavorite());
    
    if (favoriteItem != null) {
      favoriteItem.setVisible(!(isFavorite));
    }
    if (unfavoriteItem != null) {
      unfavoriteItem.setVisible(isFavorite);
    }
    
    MenuItem refreshItem = menu.findItem(R.id.action_refresh);
    if (refreshItem != null) {
      refreshItem.setEnabled(!(isLoading()));
      
      // The refresh item's view is found by the same id in the activity's view tree. When it
      // exists, it spins while loading and stops otherwise.
      View progressView = findViewById(R.id.action_refresh);
      if (progressView != null) {
        if (isLoading()) {
          ViewUtils.startAnimation(progressView, R.anim.spin, false);
        }
        else {
          ViewUtils.clearAnimation(progressView);
        }
      }
    }
    return super.onCreateOptionsMenu(menu);
  }
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      readIntent(intent);
      loadData();
    }
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    int itemId = item.getItemId();
    if (R.id.action_refresh == itemId) {
      // Refresh sends the current intent through onNewIntent, which rereads the keys and calls
      // loadData. The isLoading guard there ignores a refresh during a load.
      onNewIntent(getIntent());
      Analytics.getInstance().trackMenuItem(item);
    }
    else if (R.id.action_favorite == itemId) {
      ShortcutsCacheHolder.getCache(this).put(buildFavorite());
      // Rebuilding the menu swaps which of favorite and unfavorite is visible after the cache
      // change.
      invalidateOptionsMenu();
      Analytics.getInstance().trackMenuItem(item);
    }
    else if (R.id.action_unfavorite == itemId) {
      ShortcutsCacheHolder.getCache(this).remove(buildFavorite());
      invalidateOptionsMenu();
      Analytics.getInstance().trackMenuItem(item);
    }
    else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }
}
