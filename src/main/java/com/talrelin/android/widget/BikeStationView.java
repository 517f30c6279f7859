/*
 * Row that shows a bike station bound through setTag: its name, bikes available, free docks and a
 * favorite icon. Every constructor registers the view as its own click listener. A tap on the row
 * logs an analytics event and passes the station to the OnResultSelectedListener. A click routed
 * here from a view with the favorite action id toggles the station's bookmark, updates the icon
 * and logs favorite or unfavorite. The view holder is created lazily on first use.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.model.BikeStation;
import com.talrelin.android.model.Bookmark;

public class BikeStationView extends RelativeLayout implements View.OnClickListener {

    private BikeStationViewHolder viewHolder;
    private OnResultSelectedListener listener;

    public BikeStationView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public BikeStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public BikeStationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    private BikeStationViewHolder getViewHolder() {

        if (viewHolder == null) {
            viewHolder = new BikeStationViewHolder(this);
        }

        return viewHolder;
    }

    private BikeStation getStation() {

        final Object tag = getTag();
        // Returns null when the tag is not a BikeStation.
        return (tag instanceof BikeStation) ? ((BikeStation)tag) : null;
    }

    public final void setListener(OnResultSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // The analytics tap is logged even when no listener is set or the tag is not a station.
        if (v == this) {

            Analytics.getInstance().trackTargetEvent("tap", getResources().getString(R.string.bike_station));

            if (listener != null) {
                final BikeStation station = getStation();

                if (station != null) {
                    listener.onResultSelected(station);
                }
            }

        } else if (R.id.action_bike_station_favorite == v.getId()) {

            final Context context = getContext();
            final BikeStation station = getStation();
            // If the tag is not a BikeStation, null is passed on as the suggestion. The returned
            // value is taken as the new favorite state and drives the icon.
            final boolean isFav = Bookmark.toggleFavorite(context, station != null ? station.toSuggestion() : null);
            getViewHolder().setFavorite(isFav);

            // The action label follows the new state: favorite when isFav is true, unfavorite
            // otherwise.
            Analytics.getInstance().trackActionEvent("tap", getResources().getString(isFav ? R.string.favorite : R.string.unfavorite), getResources().getString(R.string.bike_station));
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);

        if (tag instanceof BikeStation) {
            final BikeStation bikeStation = ((BikeStation)tag);

            final BikeStationViewHolder holder = getViewHolder();
            holder.title.setText(bikeStation.stationName);
            // The counts are converted to strings, because TextView.setText(int) would treat the
            // number as a string resource id.
            holder.bikes.setText(Integer.toString(bikeStation.bikesAvailable));
            holder.racks.setText(Integer.toString(bikeStation.docksAvailable));

            final Bookmark suggestion = bikeStation.toSuggestion();
            final BikeStationViewHolder viewHolder = getViewHolder();

            final Context context = getContext();
            // Layouts without a favorite icon skip both the visibility and the favorite state.
            // With an icon, it is shown only when the bookmark can resolve.
            if (viewHolder.favoriteIcon != null) {
                viewHolder.favoriteIcon.setVisibility(suggestion.canResolve(context) ? View.VISIBLE : View.GONE);
                viewHolder.setFavorite(Bookmark.isFavorite(context, suggestion));
            }
        }
    }
}
