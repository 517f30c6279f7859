package com.talrelin.android.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.talrelin.android.R;
import com.talrelin.android.activity.TransitLineActivity;
import com.talrelin.android.activity.TransitLineAtStopActivity;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.loader.NearbyStopsLoader;
import com.talrelin.android.loader.Task;
import com.talrelin.android.model.BikeStation;
import com.talrelin.android.model.Car;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.TaskExecutor;
import com.talrelin.android.util.ViewUtils;
import com.talrelin.android.view.SelectableListAdapter;
import com.talrelin.android.widget.BikeStationView;
import com.talrelin.android.widget.CarView;
import com.talrelin.android.widget.OnContextActionListener;
import com.talrelin.android.widget.OnEntrySelectedListener;
import com.talrelin.android.widget.OnResultSelectedListener;
import com.talrelin.android.widget.PseudoListView;

import java.util.List;

/**
 * Shows the bike station, car and stop cards together with the transit lines
 * found near the stop.
 */

public class TransitLineAtStopFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, OnContextActionListener {

    /**
     * The stop shown on the stop card
     */
    private Departure2 stop;

    /**
     * The bike station shown on the bike card
     */
    private BikeStation bikeStation;

    /**
     * The car shown on the car card
     */
    private Car car;

    /**
     * The transit lines found near the stop
     */
    private List lines;

    /**
     * Array of radii, values only loaded once as needed
     */
    private int[] radiusValues;

    /**
     * The array index of the current radius to load from
     */
    private int radiusIndex = 0;

    /**
     * The listener handed to the bike station view
     */
    private OnResultSelectedListener bikeListener;

    /**
     * The listener handed to the car view
     */
    private OnEntrySelectedListener carListener;

    /**
     * Whether cars are hidden
     */
    private boolean carsHidden;

    /**
     * Whether bike stations are hidden
     */
    private boolean bikesHidden;

    /**
     * Increases the radius used for transit stops and fetches the item's nearby routes data
     */
    private void loadMoreLines() {
        // The last radius is never passed; once it is reached this does nothing, which also ends
        // the retry loop in setLines.
        if (hasMoreRadii()) {
            radiusIndex++;
            loadLines();
        }
    }

    /**
     * Determines whether more radius entries are available
     *
     * @return True if more entries are available; False, otherwise
     */
    private boolean hasMoreRadii() {
        // Index runs from 0 to length - 1; with three radii, indexes 0 and 1 have more and index 2
        // does not.
        return radiusIndex < radiusValues.length - 1;
    }

    /**
     * Fetches this item's nearby routes data
     */
    private void loadLines() {
        // Without a stop nothing is loaded and the spinner state is left as it was.
        if (stop != null) {
            showLinesLoading(true);
            // The radius comes from the current index, so loadMoreLines must bump the index before
            // calling this.
            Task loader = new NearbyStopsLoader(stop.location, radiusValues[radiusIndex]);
            TransitLinesLoadTask loaderTask = new TransitLinesLoadTask(this, loader);
            TaskExecutor.executeTask(loaderTask, new Void[0]);
        }
    }

    /**
     * Toggles between the nearby routes loader and the "more lines" action
     *
     * @param loading The flag used to specify whether the loader should be shown
     */
    private void showLinesLoading(boolean loading) {
        View rootView = getView();
        ViewUtils.setVisibleByIds(loading, rootView, new int[]{R.id.lines_loading});
        // The more-lines action shows only while idle and while a larger radius is still left.
        ViewUtils.setVisibleByIds(!loading && hasMoreRadii(), rootView, new int[]{R.id.action_more_lines});
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // The radii are read once and kept across view re-creation, so radiusIndex stays valid
        // against the same array.
        if (radiusValues == null) {
            Resources resources = container.getResources();
            radiusValues = resources.getIntArray(R.array.lsd_radius_values);
        }
        return inflater.inflate(R.layout.transit_stop_line_cards, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        view.findViewById(R.id.action_more_lines).setOnClickListener(this);
        // Fields set before the view existed are pushed into the new views here; setStop also
        // starts the first load.
        setBikeStation(bikeStation);
        setCar(car);
        setStop(stop);
        setLines(lines);
    }

    /**
     * Updates the bike station shown on the bike card
     *
     * @param bikeStation The {@link BikeStation} being displayed on the current view
     */
    public final void setBikeStation(BikeStation bikeStation) {
        this.bikeStation = bikeStation;
        BikeStationView bikeStationView = (BikeStationView) findContentView(R.id.bikes);
        if (bikeStationView != null) {
            OnResultSelectedListener listener = this.bikeListener;
            bikeStationView.setTag(bikeStation);
            // The container is hidden rather than the card itself when there is no bike station.
            findContentView(R.id.bikes_container).setVisibility((bikeStation != null) ? View.VISIBLE : View.GONE);

            // Fall back to the activity when no listener was set
            FragmentActivity activity;
            // A listener set on the fragment wins; the activity is used only if it implements the
            // interface.
            if ((listener == null) && ((activity = getActivity()) instanceof OnResultSelectedListener)) {
                listener = (OnResultSelectedListener) activity;
            }
            bikeStationView.setListener(listener);
        }
    }

    /**
     * Updates the car shown on the car card
     *
     * @param car The {@link Car} being displayed on the current view
     */
    public final void setCar(Car car) {
        this.car = car;
        CarView carView = (CarView) findContentView(R.id.cars);
        if (carView != null) {
            OnEntrySelectedListener listener = this.carListener;
            carView.setTag(car);
            findContentView(R.id.cars_container).setVisibility((car != null) ? View.VISIBLE : View.GONE);

            // Fall back to the activity when no listener was set
            FragmentActivity activity;
            // A listener set on the fragment wins; the activity is used only if it implements the
            // interface.
            if ((listener == null) && ((activity = getActivity()) instanceof OnEntrySelectedListener)) {
                listener = (OnEntrySelectedListener) activity;
            }
            carView.setListener(listener);
        }
    }

    /**
     * Updates the stop shown on the stop card and loads its nearby lines
     *
     * @param stop The {@link Departure2} being displayed on the current view
     */
    public final void setStop(Departure2 stop) {
        this.stop = stop;
        View stopView = findContentView(R.id.lsd);
        if (stopView != null) {
            stopView.setTag(stop);
            stopView.setVisibility((stop != null) ? View.VISIBLE : View.GONE);
            // Loads only with a view, since the radii are read when it is created; onViewCreated
            // calls this again. The stop's lines load afresh, so the old ones are no baseline for
            // the retry in setLines.
            this.lines = null;
            loadLines();
        }
    }

    /**
     * Updates the state of the current item's transit lines
     *
     * @param lines The new transit lines to be displayed
     */
    public final void setLines(List lines) {
        // Sizes are taken before the field is replaced; null counts as size zero here.
        int oldSize = ListUtils.sizeOf(this.lines);
        int newSize = ListUtils.sizeOf(lines);
        this.lines = lines;

        GridView linesView = (GridView) findContentView(R.id.lines);
        if (linesView != null) {
            ListAdapter adapter = new SelectableListAdapter(R.layout.transit_icon_small, lines);
            linesView.setAdapter(adapter);
            linesView.setOnItemClickListener(this);
        }

        // A null list means a load is pending, so the spinner shows and the more action hides.
        showLinesLoading(lines == null);

        // Nothing new was found, so try the next radius
        if ((lines != null) && (oldSize == newSize)) {
            // Equal sizes also hold for two empty results, so each such call steps to the next
            // radius until the last one; a pending (null) list is no result and never steps.
            loadMoreLines();
        }
    }

    /**
     * Updates the state of the current item's Tweets
     *
     * @param tweets The new Tweets to be displayed
     */
    public final void setTweets(List tweets) {
        PseudoListView listView = (PseudoListView) findContentView(R.id.tweets);
        if (listView != null) {
            listView.addItems(tweets, R.layout.tweet);
        }
    }

    /**
     * Sets the bikes hidden flag
     *
     * @param bikesHidden True if bike stations are hidden; False, otherwise
     */
    public final void setBikesHidden(boolean bikesHidden) {
        this.bikesHidden = bikesHidden;
    }

    /**
     * Sets the cars hidden flag
     *
     * @param carsHidden True if cars are hidden; False, otherwise
     */
    public final void setCarsHidden(boolean carsHidden) {
        this.carsHidden = carsHidden;
    }

    /**
     * Performs the item "more lines" action if available
     */
    @Override
    public void onClick(View view) {
        if (R.id.action_more_lines == view.getId()) {
            trackTapEvent(R.string.see_more_nearby_routes);
            loadMoreLines();
        }
    }

    /**
     * Performs the item action if available
     */
    @Override
    public final void onContextAction(Context context, int listId, int position, Object itemTag) {
        if (listId == R.id.lines) {
            Departure2 route = (Departure2) itemTag;
            if (route != null) {

                // The route id is tracked before choosing which screen to open.
                Analytics.getInstance().trackTargetEvent("tap", route.routeId);
                if (route.stopId != null) {
                    TransitLineAtStopActivity.startForLine(context, route);
                }
                else {
                    TransitLineActivity.startFromTransitLine(context, route);
                }
            }
            // Clears the grid after any tap on the lines list, even when the tag was null.
            setLines(null);
        }
    }

    /**
     * Performs the item action if available
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Context context = parent.getContext();
        int listId = parent.getId();
        Object itemTag = view.getTag();
        onContextAction(context, listId, position, itemTag);
    }

    /**
     * Gets the route id of the current stop
     *
     * @return The value if a stop is set; null, otherwise
     */
    protected final String getStopRouteId() {
        // TransitLinesLoadTask compares it against each result's route id.
        return (stop != null) ? stop.routeId : null;
    }
}
