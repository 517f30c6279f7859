/*
 * Home page that shows three pinned places and two place search fields for directions. bindPins
 * rebuilds the pins from the saved location queries when the page is attached, created or resumed,
 * or when onRemoved is called, and rebinds both search fields to their suggestion sources.
 * onContextAction opens the shortcuts screen for the default pin, directions for a pin with a
 * location, or the pin-to-home flow otherwise. handleContextAction shows a destination dialog for
 * a located pin. The suggestion sources are made once and reused across attaches.
 */
package com.talrelin.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrelin.android.R;
import com.talrelin.android.activity.DirectionsActivity;
import com.talrelin.android.activity.PinToHomeActivity;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.cache.LocationQueriesCacheHolder;
import com.talrelin.android.function.StopMatcher;
import com.talrelin.android.listener.ListItemListener;
import com.talrelin.android.dialog.DestinationDialog;
import com.talrelin.android.dialog.DismissCallback;
import com.talrelin.android.model.FavoriteType;
import com.talrelin.android.model.Place;
import com.talrelin.android.search.PlaceSuggestions;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.widget.ContextActionFilter;
import com.talrelin.android.widget.OnContextActionListener;
import com.talrelin.android.widget.PseudoListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Home screen with the pinned places and the direction search fields.
 */
public class HomeFragment extends BaseFragment implements
		DismissCallback,
		ListItemListener, OnContextActionListener,
		ContextActionFilter {

	/**
	 * Only this source gets the fragment as its listener; directionsFrom has none.
	 */
	private PlaceSuggestions directionsTo;

	private PlaceSuggestions directionsFrom;

	private void refreshPins() {
		bindPins(getContentView());
	}

	/**
	 * Works on whatever view is given; in onAttach getContentView can be null before the view
	 * exists, and then the pins are skipped and bindAutoCompleteText skips both fields.
	 */
	private void bindPins(final View view) {
		if (view != null) {
			final Context context = view.getContext();
			final PseudoListView pins = (PseudoListView) view.findViewById(R.id.pins);
			if (pins != null) {
				pins.setItemClickListener(this);
				pins.setItemLongClickListener(this);

				final List favorites = LocationQueriesCacheHolder.getCache(context).values();
				// Slots are fixed: the home place first, the business place second, the default
				// entry third; a saved home or business place that is missing is replaced by a new
				// Place of that type.
				final Place[] pinned = {
						(Place) ListUtils.firstMatching(favorites, new StopMatcher(FavoriteType.HOME)),
						(Place) ListUtils.firstMatching(favorites, new StopMatcher(FavoriteType.BUSINESS)),
						new Place(context, FavoriteType.DEFAULT) };

				if (pinned[0] == null) {
					pinned[0] = new Place(context, FavoriteType.HOME);
				}

				if (pinned[1] == null) {
					pinned[1] = new Place(context, FavoriteType.BUSINESS);
				}

				// The list is rebuilt on each call from the cache's current values.
				pins.addItems(Arrays.asList(pinned), R.layout.home_pin);
			}
		}

		bindAutoCompleteText(view, R.id.directions_to, directionsTo);
		bindAutoCompleteText(view, R.id.directions_from, directionsFrom);
	}

	@Override
	public final View onCreateView(
			final LayoutInflater inflater,
			final ViewGroup parent,
			final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home, parent, false);
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		refreshPins();
	}

	@Override
	public final void onContextAction(
			final Context context,
			final int menuId,
			final int position,
			final Object item) {
		if ((R.id.pins == menuId) && (item instanceof Place)) {
			final Place pin = (Place) item;

			// The event label comes from the pin's address mapped back to its favorite type.
			Analytics.getInstance().trackTargetEvent(
					"tap",
					FavoriteType.fromLabel(pin.address).getLabel());

			// The default pin is checked first, so it opens shortcuts even if it has a location.
			if (new StopMatcher(FavoriteType.DEFAULT).matches(pin)) {
				ShortcutsFragment.launch(context);
			} else if (pin.location != null) {
				DirectionsActivity.launch(context, pin);
			} else {
				PinToHomeActivity.startFromPin(context, pin);
			}
		}
	}

	@Override
	public final void onViewCreated(
			final View view,
			final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bindPins(view);
	}

	@Override
	public final boolean handleContextAction(
			final Context context,
			final int menuId,
			final Object item) {
		if ((menuId == R.id.pins) && (item instanceof Place)) {
			final Place pin = (Place) item;
			if (pin.location != null) {
				// Returns true only when the dialog is shown; pins without a location leave the
				// action unhandled.
				new DestinationDialog(pin, this).show(context);
				return true;
			}
		}

		return false;
	}

	@Override
	protected final Collection createSuggestionSources() {
		final Collection sources = new ArrayList();
		// Reusing the sources means each attach wraps the same objects in new controllers, and the
		// listener is set only once.
		if (directionsTo == null) {
			directionsTo = new PlaceSuggestions(this, R.id.directions_to);
			directionsTo.setListener(this);
		}

		if (directionsFrom == null) {
			directionsFrom = new PlaceSuggestions(this, R.id.directions_from);
		}

		sources.add(directionsTo);
		sources.add(directionsFrom);

		return sources;
	}

	@Override
	public final void onRemoved() {
		// Rebinds so a removed place is replaced by its placeholder.
		refreshPins();
	}

	@Override
	public final void onResume() {
		super.onResume();
		refreshPins();
	}

}
