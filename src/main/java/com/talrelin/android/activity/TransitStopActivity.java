/*
 * Arrivals screen around a location. onNewIntent reads zone, route, stop, direction and a location
 * from the intent extras and lets data-URI parameters override them. It falls back to the device's
 * last known position when no location is given, then starts a TransitStopArrivalsTask unless a
 * load is already running. setLoading rebuilds the menu, so the refresh item and the favorite
 * toggle follow the current state. The four string keys survive recreation through the saved-state
 * bundle, but the location does not.
 */
package com.talrelin.android.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.maps.model.LatLngBounds;
import com.talrelin.android.IntentExtras;
import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.cache.ShortcutsCacheHolder;
import com.talrelin.android.fragment.MapFragment;
import com.talrelin.android.fragment.MapViewportListener;
import com.talrelin.android.fragment.TransitStopArrivalsFragment;
import com.talrelin.android.listener.LocationProvider;
import com.talrelin.android.model.Bookmark;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.util.FragmentUtils;
import com.talrelin.android.util.PathParams;
import com.talrelin.android.util.TaskExecutor;
import com.talrelin.android.util.ViewUtils;
import com.talrelin.android.view.ScrollWeightBalancer;

public class TransitStopActivity extends BaseActivity implements MapViewportListener {
  private String zone;
  private String stop;
  
  /**
   * Stays null when the extras, the URI and the last known position all fail to supply one, and
   * the task then receives null.
   */
  LatLng2 location;
  String route;
  private String direction;
  
  private ScrollWeightBalancer mapLayout;
  
  /**
   * Does nothing on null arguments. transitLine.location must be non-null. Only the title, zone,
   * route and location are passed; stop and direction are left unset.
   */
  public static void launch(Context context, Departure2 transitLine) {
    if (context != null && transitLine != null) {
      Intent intent = new Intent(context, TransitStopActivity.class);
      String showTitle = transitLine.stopName;
      String zoneId = transitLine.zoneId;
      String selectedRoute = transitLine.routeId;
      double startLatitude = transitLine.location.getLat();
      double startLongitude = transitLine.location.getLng();
      // The extras use the same keys that onNewIntent reads.
      intent.putExtra(Intent.EXTRA_TITLE, showTitle);
      intent.putExtra("com.talrelin.extra.ZONE", zoneId);
      intent.putExtra("com.talrelin.extra.ROUTE", selectedRoute);
      IntentExtras.putLatLng(intent, "com.talrelin.extra.LOCATION", startLatitude, startLongitude);
      context.startActivity(intent);
      Analytics.getInstance().trackTargetEvent("launch", "TransitStopActivity");
    }
  }
  private Bookmark buildFavorite() {
    StopIntentBuilder builder = new StopIntentBuilder("content://com.talrelin", "com.talrelin/transit_stop");
    // Unlike TransitLineAtStopActivity, the location is added as well, and it is skipped when
    // null. The title is the current activity title, which onNewIntent sets from EXTRA_TITLE.
    return builder.setTitle(getTitle()).setZone(zone).setRoute(route).setStop(stop).setDirection(direction).setLocation(location).build();
  }
  
  @Override
  public final void onCenterChanged(double latitude, double longitude) {
    mapLayout.onCenterChanged(latitude, longitude);
  }
  @Override
  public final void onCameraChanged(double latitude, double longitude, float zoom, LatLngBounds worldBounds) {
    // Camera moves reach the layout only when no load is in progress.
    if (!isLoading()) {
      mapLayout.onCameraChanged(latitude, longitude, zoom, worldBounds);
    }
  }
  
  /**
   * Reads back the four string keys that onSaveInstanceState wrote. The location is not among
   * them.
   */
  @Override
  protected final void restoreState(Bundle savedInstanceState) {
    super.restoreState(savedInstanceState);
    zone = savedInstanceState.getString("com.talrelin.extra.ZONE");
    route = savedInstanceState.getString("com.talrelin.extra.ROUTE");
    stop = savedInstanceState.getString("com.talrelin.extra.STOP");
    direction = savedInstanceState.getString("com.talrelin.extra.DIRECTION");
  }
  /**
   * Ignored once the activity is finishing or destroyed. Otherwise the menu is rebuilt so the
   * refresh item's enabled state and spin match the new flag.
   */
  @Override
  public final void setLoading(boolean loading) {
    if (!isFinishingOrDestroyed()) {
      super.setLoading(loading);
      invalidateOptionsMenu();
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.transit_stop_detail);
    // This is only the initial title. onNewIntent replaces it with the EXTRA_TITLE value, which
    // may be null.
    setTitle(R.string.arrivals);
    
    FragmentManager fm = getSupportFragmentManager();
    FragmentUtils.getOrAddFragment(fm, R.id.map, new MapFragment());
    FragmentUtils.getOrAddFragment(fm, R.id.content, new TransitStopArrivalsFragment());
    
    mapLayout = new ScrollWeightBalancer(findViewById(R.id.map), findViewById(R.id.other));
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.transit_stop, menu);
    
    MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
    MenuItem unfavoriteItem = menu.findItem(R.id.action_unfavorite);
    // A fresh Bookmark is checked on each menu rebuild, and exactly one of favorite and unfavorite
    // is visible.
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
    // Every key, including location, is rebuilt here from scratch, so an absent extra resets that
    // key to null unless the URI supplies it.
    super.onNewIntent(intent);
    if (intent != null) {
      zone = intent.getStringExtra("com.talrelin.extra.ZONE");
      route = intent.getStringExtra("com.talrelin.extra.ROUTE");
      stop = intent.getStringExtra("com.talrelin.extra.STOP");
      direction = intent.getStringExtra("com.talrelin.extra.DIRECTION");
      location = IntentExtras.getPositionExtra(intent, "com.talrelin.extra.LOCATION");
      
      // parameters in the data URI override the extras
      Uri queryUri = intent.getData();
      if (queryUri != null) {
        PathParams queryParams = PathParams.parseSegments(queryUri);
        zone = queryParams.getStringOr("zone", zone);
        route = queryParams.getStringOr("route", route);
        stop = queryParams.getStringOr("stop", stop);
        direction = queryParams.getStringOr("direction", direction);
        location = queryParams.getPointOr("location", location);
      }
      
      setTitle(intent.getStringExtra(Intent.EXTRA_TITLE));
      
      // without a given location, fall back to the device's last known position
      if (location == null) {
        // getLastLocation can return null, which leaves location null for the task.
        Location currentLocation = LocationProvider.getLastLocation(this);
        if (currentLocation != null) {
          location = new LatLng2(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
      }
      // An intent that arrives during a load updates the keys and the title but starts no task,
      // and the running task keeps the location it was given.
      if (!isLoading()) {
        setLoading(true);
        // The location is the task's only parameter, and the task also receives this activity to
        // report back to.
        TaskExecutor.executeTask(new TransitStopArrivalsTask(this), new LatLng2[]{location});
      }
    }
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    int itemId = item.getItemId();
    if (R.id.action_refresh == itemId) {
      // Refresh rereads the current intent, so keys restored from saved state are replaced by
      // those in the intent.
      onNewIntent(getIntent());
      Analytics.getInstance().trackMenuItem(item);
    }
    else if (R.id.action_favorite == itemId) {
      ShortcutsCacheHolder.getCache(this).put(buildFavorite());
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
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Only the four string keys that restoreState reads are saved. The location is not.
    super.onSaveInstanceState(outState);
    outState.putString("com.talrelin.extra.ZONE", zone);
    outState.putString("com.talrelin.extra.ROUTE", route);
    outState.putString("com.talrelin.extra.STOP", stop);
    outState.putString("com.talrelin.extra.DIRECTION", direction);
  }
}
