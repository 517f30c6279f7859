/*
 * Lets the user pick a point: a map with a crosshair over its centre, which starts at the point
 * given by startPicker, or at the device's location when that point is 0, 0. A place search in the
 * menu ends the pick at the found place; the done action ends it at the point under the crosshair.
 * The result is RESULT_OK with the point as a location extra, or RESULT_CANCELED.
 */
package com.talrelin.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLngBounds;
import com.talrelin.android.IntentExtras;
import com.talrelin.android.R;
import com.talrelin.android.fragment.MapFragment;
import com.talrelin.android.fragment.MapViewportListener;
import com.talrelin.android.listener.LocationCallback;
import com.talrelin.android.listener.LocationProvider;
import com.talrelin.android.model.LatLng2;
import com.talrelin.android.search.SearchMenuController;
import com.talrelin.android.util.FragmentUtils;
import com.talrelin.android.util.TaskExecutor;

public class PickLocationActivity extends BaseActivity implements MapViewportListener, LocationCallback {

    double latitude;
    double longitude;

    private SearchMenuController search;
    private MenuItem searchItem;

    public static void startPicker(final Activity activity, final double latitude, final double longitude) {
        final Intent intent = new Intent(activity, PickLocationActivity.class);
        IntentExtras.putLatLng(intent, "com.talrelin.extra.LOCATION", latitude, longitude);
        activity.startActivityForResult(intent, 1234);
    }

    /**
     * Geocodes the text; PickLocationSearchTask ends the pick at the first place found.
     */
    public final void performSearch(final String query) {
        this.setLoading(true);
        TaskExecutor.executeTask(new PickLocationSearchTask(this, this), new String[] { query });
    }

    /**
     * The text field of the menu's search view, or null while the menu is not built.
     */
    public final TextView getSearchView() {
        final View searchView = (this.searchItem != null) ? this.searchItem.getActionView() : null;
        if (searchView == null) {
            return null;
        }
        final int textId = searchView.getResources().getIdentifier("search_src_text", "id", "android");
        return (TextView) searchView.findViewById(textId);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.pick_location);
        FragmentUtils.getOrAddFragment(this.getSupportFragmentManager(), R.id.map, new MapFragment());

        this.search = new SearchMenuController(new PickLocationSearchHandler(this, this));
    }

    @Override
    protected final void restoreState(final Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        this.latitude = savedInstanceState.getDouble("latitude");
        this.longitude = savedInstanceState.getDouble("longitude");
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        final LatLng2 start = IntentExtras.getPositionExtra(intent, "com.talrelin.extra.LOCATION");
        if (start != null && start.getLat() != 0 && start.getLng() != 0) {
            this.latitude = start.getLat();
            this.longitude = start.getLng();
            this.runOnUiThread(new PickLocationMapRunnable(this));
        }
        else {
            // Without a starting point the map goes to the device's location.
            LocationProvider.requestLocation(this, this);
        }
    }

    @Override
    public final void onLocation(final Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.runOnUiThread(new PickLocationMapRunnable(this));
    }

    @Override
    public final void onLocationUnavailable() {
        this.runOnUiThread(new PickLocationErrorTask(this));
    }

    @Override
    public final void onCameraChanged(final double latitude, final double longitude, final float zoom,
            final LatLngBounds bounds) {
        // The crosshair marks the centre, so the picked point follows the camera.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void onCenterChanged(final double latitude, final double longitude) {
        // Only the camera picks the point; a tap on the map does not.
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.pick_location, menu);
        this.searchItem = menu.findItem(R.id.action_place_search);
        this.search.refreshAdapter();
        this.search.attachToMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            final Intent intent = new Intent();
            IntentExtras.putLatLng(intent, "com.talrelin.extra.LOCATION", this.latitude, this.longitude);
            this.setResult(RESULT_OK, intent);
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putDouble("latitude", this.latitude);
        outState.putDouble("longitude", this.longitude);
    }
}
