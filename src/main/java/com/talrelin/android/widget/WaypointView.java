/*
 * Binds one step of a planned trip to a row. setTag takes a TripSegment and fills in the arriving
 * leg (prev) and the departing leg (next) as labels, colored lines, an icon, a headline and a
 * details line. It then shows departure times, a service-alert icon and nearby bike-station and
 * car markers. All child views come from a WaypointViewHolder that is built on first use. The
 * holder's hasNoWaypoints() picks between two layouts, which changes which labels are filled and
 * whether the times block is moved. Tapping the row or its icon opens TransitLineAtStopActivity
 * with the bound segment.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.maps.client.TravelMode;
import com.talrelin.android.R;
import com.talrelin.android.activity.TransitLineAtStopActivity;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.model.AlertStatus;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.ServiceAlert;
import com.talrelin.android.model.TripSegment;
import com.talrelin.android.model.visitor.KeyResolver;
import com.talrelin.android.util.ColorParser;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.util.ViewUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WaypointView extends LinearLayout implements View.OnClickListener {
    /**
     * Built lazily by getViewHolder(); every binding method goes through that getter rather than
     * reading this field directly.
     */
    private WaypointViewHolder viewHolder;

    public WaypointView(Context context) {
        super(context);
    }

    public WaypointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaypointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private WaypointViewHolder getViewHolder() {
        if (null == viewHolder) {
            viewHolder = new WaypointViewHolder(this);
        }

        return viewHolder;
    }

    /**
     * Detaches mover and reinserts it directly after refView in refView's parent. The parent's
     * children are scanned after the removal, so refView's index already accounts for it, and
     * repeated calls leave mover in the same place.
     */
    private static void moveViewAfter(final View mover, final View refView) {
        ((ViewGroup)mover.getParent()).removeView(mover);
        final ViewGroup refViewGroup = (ViewGroup)refView.getParent();
        // The child count only bounds the search; it is not a position.
        final int childCount = refViewGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            if (refViewGroup.getChildAt(i) == refView) {
                refViewGroup.addView(mover, i + 1);
                break;
            }
        }
    }

    /**
     * Passes the alert's status icon resource, or 0 when serviceAlert is null, as the fourth
     * argument of ViewUtils.setDrawables for the headline; the other three arguments are always 0.
     */
    private void setAlertIcon(final ServiceAlert serviceAlert) {
        final WaypointViewHolder holder = getViewHolder();
        ViewUtils.setDrawables(holder.headline, 0, 0,
                null != serviceAlert ? AlertStatus.iconResFor(serviceAlert.status) : 0,
                0);
    }

    /**
     * The alert is read from departure.getAlert(). A null departure and a departure whose
     * getAlert() returns null both end in setAlertIcon(null).
     */
    private void setAlertIconOf(final Departure2 departure) {
        final ServiceAlert serviceAlert = null != departure ? departure.getAlert() : null;
        setAlertIcon(serviceAlert);
    }

    /**
     * Fills the time slots in holder.times from departures, starting at departureStart. Slot i
     * shows departures[departureStart + i]; slots beyond the available count become INVISIBLE,
     * which keeps their space. Example: 4 departures, start 1 and 5 slots give count 3, so slots
     * 0-2 show departures 1-3 and slots 3-4 are hidden. A null list, or one with no more than
     * departureStart items, hides the whole times container with GONE.
     */
    private void bindDepartures(final List<Departure2> departures, final int departureStart) {
        final WaypointViewHolder holder = getViewHolder();

        if ((null != departures) && (departures.size() > departureStart)) {
            holder.timesContainer.setVisibility(VISIBLE);

            final int timeCount = holder.times.getChildCount();
            final int count = departures.size() - departureStart;

            for (int i = 0; i < timeCount; i++) {
                final View child = holder.times.getChildAt(i);

                if (i >= count) {
                    child.setVisibility(INVISIBLE);
                }
                else {
                    child.setVisibility(VISIBLE);

                    final Departure2 departure = departures.get(departureStart + i);

                    // A child that is not a TextView is made visible but gets no text.
                    if (child instanceof TextView) {
                        final TextView tv = (TextView)child;
                        // The SHORT time format follows the device's default locale, for example
                        // 5:07 PM or 17:07.
                        final DateFormat timeFormat = DateFormat.getTimeInstance(
                                DateFormat.SHORT);
                        tv.setText(timeFormat.format(new Date(departure.getEpochMillis())));
                    }
                }
            }
        }
        else {
            holder.timesContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();

        // Reacts only to a click on this row or on a view with id R.id.icon. A tag that is not a
        // TripSegment is passed on as null.
        if ((v == this) || (R.id.icon == viewId)) {
            final Object tag = getTag();
            final TripSegment tripSegment = ((tag instanceof TripSegment)
                    ? (TripSegment)tag : null);

            // The event is recorded before the activity starts, with fixed labels that do not
            // depend on the segment.
            Analytics.getInstance().trackTargetEvent("tap",
                    "Waypoint");

            TransitLineAtStopActivity.startFromPayload(v.getContext(), tripSegment);
        }
    }

    /**
     * Binding happens every time a tag is set. A TripSegment tag refreshes every part of the row;
     * any other tag, null included, is stored by super.setTag and leaves the views untouched.
     */
    @Override
    public void setTag(final Object tag) {
        super.setTag(tag);

        if (tag instanceof TripSegment) {
            final TripSegment tripSegment = (TripSegment)tag;
            final WaypointViewHolder holder = getViewHolder();

            // to collects the instruction for the leg arriving here and becomes the headline; from
            // collects the instruction for the leg leaving here and becomes the details text. Each
            // stays empty when its leg is missing or has no instruction.
            final SpannableStringBuilder to = new SpannableStringBuilder();
            final SpannableStringBuilder from = new SpannableStringBuilder();

            if (null != tripSegment.previous) {
                // Defaults for the arriving leg: the mode's enum name above (for example WALKING),
                // "distance (duration)" below (e.g. "0.4 km (5 mins)"), and translucent grey as the
                // color. Only TRANSIT replaces the label and the color.
                CharSequence labelAbove = tripSegment.previous.travelMode.name();
                String labelBelow = String.format("%s (%s)", tripSegment.previous.distance.text, tripSegment.previous.duration.text);

                Resources resources = getResources();

                int color = resources.getColor(R.color.talrelin_translucent_grey);

                switch (tripSegment.previous.travelMode) {
                    case WALKING:
                        if (null != tripSegment.previous.htmlInstructions) {
                            to.append(tripSegment.previous.htmlInstructions);
                        }
                        break;

                    case BICYCLING:
                        if (null != tripSegment.previous.htmlInstructions) {
                            to.append(tripSegment.previous.htmlInstructions);
                        }
                        break;

                    case TRANSIT:
                        // For transit, the label becomes the route key in bold and the color is
                        // parsed from the route's color string.
                        labelAbove = Html.fromHtml(String.format("<b>%s</b>",
                                KeyResolver.keyOf(tripSegment.previous.transitDetails.line)));
                        color = ColorParser.parseColor(tripSegment.previous.transitDetails.line.color);

                        // A continuation produces "Stay on the X"; otherwise the text is "Get off
                        // the X at" followed by the alighting stop's name.
                        if (tripSegment.isContinuation()) {
                            to.append(String.format("Stay on the %s",
                                    KeyResolver.keyOf(tripSegment.previous.transitDetails.line)));
                        }
                        else {
                            to.append(String.format("Get off the %s at %s",
                                    KeyResolver.keyOf(tripSegment.previous.transitDetails.line),
                                    tripSegment.previous.transitDetails.arrivalStop.name));
                        }
                        break;

                    case DRIVING:
                        if (null != tripSegment.previous.htmlInstructions) {
                            to.append(tripSegment.previous.htmlInstructions);
                        }
                        break;
                }

                // The upper label and the line color are set only in the waypoint layout; the icon
                // and the lower label are set in both layouts.
                if (! holder.hasNoWaypoints()) {
                    holder.toLabelAbove.setText(labelAbove);
                    holder.toLine.setBackgroundColor(color);
                }

                // The icon gets the arriving leg's color here and the departing leg's color
                // through setLineColor further down; 0 is passed for a missing leg.
                holder.icon.setStatus(color);

                holder.toLabelBelow.setText(labelBelow);

                holder.setToVisibility(VISIBLE);
            }
            else {
                // Without an arriving leg, the waypoint layout hides toWaypoint with INVISIBLE,
                // keeping its space, while the other layout removes the whole "to" group with
                // GONE.
                if (! holder.hasNoWaypoints()) {
                    holder.toWaypoint.setVisibility(INVISIBLE);
                }
                else {
                    holder.setToVisibility(GONE);
                }

                holder.icon.setStatus(0);
            }

            if (null != tripSegment.next) {
                // Uses the same defaults as the arriving leg, applied to the leg that leaves here.
                CharSequence labelAbove = tripSegment.next.travelMode.name();
                String labelBelow = String.format("%s (%s)", tripSegment.next.distance.text, tripSegment.next.duration.text);

                Resources resources = getResources();

                int color = resources.getColor(R.color.talrelin_translucent_grey);

                switch (tripSegment.next.travelMode) {
                    case WALKING:
                        if (null != tripSegment.next.htmlInstructions) {
                            from.append(tripSegment.next.htmlInstructions);
                        }
                        break;

                    case BICYCLING:
                        if (null != tripSegment.next.htmlInstructions) {
                            from.append(tripSegment.next.htmlInstructions);
                        }
                        break;

                    case TRANSIT:
                        labelAbove = Html.fromHtml(String.format("<b>%s</b>",
                                KeyResolver.keyOf(tripSegment.next.transitDetails.line)));
                        color = ColorParser.parseColor(tripSegment.next.transitDetails.line.color);

                        // For a continuation the text names both routes, for example "The A
                        // becomes the C" with C in bold; the first key is taken from the arriving
                        // leg's route.
                        if (tripSegment.isContinuation()) {
                            from.append(Html.fromHtml(String.format(
                                    "The %s becomes the <b>%s</b>",
                                    KeyResolver.keyOf(tripSegment.previous.transitDetails.line),
                                    KeyResolver.keyOf(tripSegment.next.transitDetails.line))));
                        }
                        else {
                            final StringBuilder sb = new StringBuilder();

                            // The no-waypoint layout gets the long form: an optional route name,
                            // the bold short name, the lowercased vehicle type, the bold boarding
                            // stop and, if getLabel() is non-null, a direction. Example: route
                            // name Broadway, short name 1, type SUBWAY, stop Times Sq and label
                            // Uptown read as "Catch the Broadway 1 subway at Times Sq toward
                            // Uptown", with 1 and Times Sq in bold.
                            if (holder.hasNoWaypoints()) {
                                sb.append("Catch the ");

                                final String routeName = tripSegment.getRouteName();

                                if (null != routeName) {
                                    sb.append(routeName).append(" ");
                                }

                                sb.append("<b>").append(tripSegment.getShortName()).append("</b> ");

                                if (null != tripSegment.next.transitDetails.line.vehicle) {
                                    // Locale.US keeps the lowercasing independent of the device
                                    // locale.
                                    sb.append(tripSegment.next.transitDetails.line.vehicle.name.toLowerCase(
                                            Locale.US)).append(" ");
                                }

                                sb.append(" at ");

                                sb.append("<b>").append(tripSegment.next.transitDetails.departureStop.name).append("</b>");

                                final String label = tripSegment.getLabel();

                                if (null != label) {
                                    sb.append(" toward ").append(label);
                                }
                            }
                            else {
                                // The waypoint layout gets only the short name and the boarding
                                // stop.
                                sb.append("Catch the ");
                                sb.append("<b>").append(tripSegment.getShortName()).append("</b> ");
                                sb.append(" at ");
                                sb.append("<b>").append(tripSegment.next.transitDetails.departureStop.name).append("</b>");
                            }

                            // Html.fromHtml turns the b tags into bold spans before the text is
                            // appended.
                            from.append(Html.fromHtml(sb.toString()));
                        }
                        break;

                    case DRIVING:
                        if (null != tripSegment.next.htmlInstructions) {
                            from.append(tripSegment.next.htmlInstructions);
                        }
                        break;
                }

                if (! holder.hasNoWaypoints()) {
                    holder.fromLabelAbove.setText(labelAbove);
                    holder.fromLine.setBackgroundColor(color);
                }

                holder.icon.setHighlight(color);

                holder.fromLabelBelow.setText(labelBelow);

                holder.setFromVisibility(VISIBLE);
            }
            else {
                // Mirrors the arriving side: INVISIBLE keeps fromWaypoint's space in the waypoint
                // layout, while GONE removes the "from" group otherwise.
                if (! holder.hasNoWaypoints()) {
                    holder.fromWaypoint.setVisibility(INVISIBLE);
                }
                else {
                    holder.setFromVisibility(GONE);
                }

                holder.icon.setHighlight(0);
            }

            // Departure times are considered only when the segment is not a continuation. For a
            // continuation, or a segment with neither origin nor destination, bindDepartures(null,
            // 0) hides the times container.
            if (! tripSegment.isContinuation()) {
                // With an origin, only its first departure is used: its time fills "Arrives at
                // ..." and the list of times is hidden. If the origin has no departure, the
                // container is hidden.
                if (null != tripSegment.origin) {
                    final Departure2 departure = ListUtils.getOrNull(
                            tripSegment.origin.stopTimes, 0);

                    if (null != departure) {
                        holder.timesLabel.setText(String.format(
                                "Arrives at %s", departure.displayTime));
                        holder.timesContainer.setVisibility(VISIBLE);
                        holder.times.setVisibility(GONE);

                        // In the no-waypoint layout, the times block is moved below the arriving
                        // leg's lower label for an origin, and below the departing leg's lower
                        // label for a destination.
                        if (holder.hasNoWaypoints()) {
                            moveViewAfter(holder.timesContainer,
                                    holder.toLabelBelow);
                        }
                    }
                    else {
                        holder.timesContainer.setVisibility(GONE);
                    }
                }
                else if (null != tripSegment.destination) {
                    holder.timesLabel.setText(R.string.departures);
                    holder.times.setVisibility(VISIBLE);

                    if (holder.hasNoWaypoints()) {
                        moveViewAfter(holder.timesContainer,
                                holder.fromLabelBelow);
                    }

                    // Times start at index 1, so the first destination departure is not listed
                    // here; that first departure is the one whose alert sets the headline icon
                    // below.
                    bindDepartures(tripSegment.destination.stopTimes, 1);
                }
                else {
                    bindDepartures(null, 0);
                }
            }
            else {
                bindDepartures(null, 0);
            }

            // The headline shows the arriving leg's instruction, or nothing if there is none.
            holder.headline.setText(to);

            // The alert icon comes from the destination's first departure, or else the origin's.
            // With neither, or with no departures, no alert icon is passed.
            if (null != tripSegment.destination) {
                final Departure2 departure = ListUtils.getOrNull(
                        tripSegment.destination.stopTimes, 0);
                setAlertIconOf(departure);
            }
            else if (null != tripSegment.origin) {
                final Departure2 departure = ListUtils.getOrNull(
                        tripSegment.origin.stopTimes, 0);
                setAlertIconOf(departure);
            }
            else {
                setAlertIcon(null);
            }

            // In the no-waypoint layout, when arriving by transit and leaving by another mode,
            // details and the departing lower label show only on the last segment, and the
            // arriving lower label is always hidden.
            if (holder.hasNoWaypoints() && (null != tripSegment.previous) &&
                    tripSegment.previous.travelMode.equals(TravelMode.TRANSIT) &&
                    (null != tripSegment.next) &&
                    (! tripSegment.next.travelMode.equals(TravelMode.TRANSIT))) {
                holder.details.setVisibility(tripSegment.last
                        ? VISIBLE : GONE);
                holder.fromLabelBelow.setVisibility(tripSegment.last
                        ? VISIBLE : GONE);
                holder.toLabelBelow.setVisibility(GONE);
            }
            else {
                // In every other case details show, the departing lower label shows whenever there
                // is a next leg, and the arriving lower label shows unless one of the no-waypoint
                // checks below hides it.
                holder.details.setVisibility(VISIBLE);
                holder.fromLabelBelow.setVisibility((null != tripSegment.next)
                        ? VISIBLE : GONE);
                holder.toLabelBelow.setVisibility(VISIBLE);

                // The arriving lower label is hidden for a continuation, for empty to text, for
                // the same mode on both legs, or for a transit arrival with no next leg. Every
                // branch only sets GONE, so their order does not change the result.
                if (holder.hasNoWaypoints()) {
                    if (tripSegment.isContinuation()) {
                        holder.toLabelBelow.setVisibility(GONE);
                    }
                    else if (to.length() <= 0) {
                        holder.toLabelBelow.setVisibility(GONE);
                    }
                    else if ((null != tripSegment.previous) &&
                            (null != tripSegment.next) &&
                            tripSegment.previous.travelMode.equals(tripSegment.next.travelMode)) {
                        holder.toLabelBelow.setVisibility(GONE);
                    }
                    else if ((null != tripSegment.previous) &&
                            (null == tripSegment.next) &&
                            TravelMode.TRANSIT.equals(tripSegment.previous.travelMode)) {
                        holder.toLabelBelow.setVisibility(GONE);
                    }
                }
            }

            // details receives the from text even when it was made GONE above.
            holder.details.setText(from);

            // The origin's bike station is used when present; otherwise the destination's, or null
            // if there is no destination. Example: an origin without a station and a destination
            // with one still shows the marker.
            final Object bikeStation = (((null != tripSegment.origin)
                    && (null != tripSegment.origin.bikeStation))
                    ? tripSegment.origin.bikeStation
                    : ((null != tripSegment.destination)
                    ? tripSegment.destination.bikeStation : null));
            holder.nearbyBikeStation.setVisibility((null != bikeStation)
                    ? VISIBLE : GONE);

            // A nearby car follows the same origin-then-destination rule.
            final Object car = (((null != tripSegment.origin)
                    && (null != tripSegment.origin.car))
                    ? tripSegment.origin.car
                    : ((null != tripSegment.destination)
                    ? tripSegment.destination.car : null));
            holder.nearbyCar.setVisibility((null != car)
                    ? VISIBLE : GONE);
        }
    }
}
