package com.talrelin.android.fragment;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.talrelin.android.R;
import com.talrelin.android.model.CellGrid;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.RouteGroup;
import com.talrelin.android.model.StopInfo;
import com.talrelin.android.provider.ResultCallback;
import com.talrelin.android.provider.StopLoader;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Map page that loads stops for the visible camera area.
 */
public class BrowseMapFragment extends MapFragment implements
		ResultCallback {

	/**
	 * Looked up lazily and cleared in onDestroyView, since the view is recreated with the fragment view.
	 */
	protected View loadingView;

	Location lastLocation;

	final StopLoader tileProvider = new StopLoader(
			CellGrid.coarse);

	private StopInfo filter;
	private Timer tileTimer;

	private TimerTask tileTask;

	/**
	 * Map work is posted to the UI thread and skipped when no activity is attached.
	 */
	private void postLocationUpdate() {
		runOnActivity(new LocationUpdateRunnable(this));
	}

	final void revealMap() {
		if (loadingView == null) {
			loadingView = findContentView(R.id.map_loading);
		}

		// Shows the loading view only while the loader still has stop requests in flight.
		if ((loadingView != null) && (tileProvider != null)) {
			loadingView.setVisibility(tileProvider.isLoading() ? View.VISIBLE
					: View.GONE);
		}
	}

	@Override
	protected final boolean wantsOptionsMenu() {
		return false;
	}

	protected final void postMapRefresh() {
		runOnActivity(new MapRefreshRunnable(this));
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup parent, final Bundle savedInstanceState) {
		// Falls back to a placeholder layout when Play Services cannot provide a map.
		return inflater
				.inflate(
						isPlayServicesAvailable(parent.getContext()) ? R.layout.page_map
								: R.layout.map_unavailable, parent, false);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Clears the loader's callback so results after detach are not delivered to this fragment.
		tileProvider.setCallback((ResultCallback) null);
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);

		tileProvider.setCallback(this);
	}

	@Override
	public final void onLocation(final Location location) {
		super.onLocation(location);

		lastLocation = location;
		postLocationUpdate();
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		postLocationUpdate();
	}

	@Override
	public final void onCameraChange(final CameraPosition cameraPosition) {
		super.onCameraChange(cameraPosition);

		// Each camera move queues the newly visible area for loading.
		tileProvider.addBounds(getVisibleBounds());
		revealMap();
	}

	@Override
	public final void onItemLoaded(final RouteGroup item) {
		runOnActivity(new MapItemsRunnable(this, item));
	}

	final void markLocationHandled() {
		lastLocation = null;
	}

	public final void setFilter(final StopInfo stopInfo) {
		filter = stopInfo;
	}

	/**
	 * Without a filter every non-null departure passes; with one, the filter's key must equal
	 * the departure's zoneId.
	 */
	protected final boolean matchesFilter(final Departure2 departure) {
		return ((departure != null) && ((filter == null) || (filter.key
				.equals(departure.zoneId))));
	}

	@Override
	public final void onStart() {
		super.onStart();

		// One timer per start; the guard avoids a second timer if onStart runs twice before onStop. Daemon
		// thread, first run after 1000 ms, then every 1000 ms.
		if (tileTask == null) {
			tileTask = new PeriodicRefreshTask(this);

			tileTimer = new Timer("TileProvider", true);
			tileTimer.schedule(tileTask, 1000, 1000);
		}
	}

	@Override
	public final void onStop() {
		super.onStop();

		// Both task and timer are cancelled and nulled so the next onStart schedules fresh ones.
		if (tileTask != null) {
			tileTask.cancel();
			tileTask = null;
		}

		if (tileTimer != null) {
			tileTimer.cancel();
			tileTimer = null;
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		loadingView = null;
	}

	@Override
	public final void onResume() {
		super.onResume();

		postLocationUpdate();
	}
}
