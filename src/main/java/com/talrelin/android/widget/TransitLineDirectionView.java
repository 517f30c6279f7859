/*
 * Row showing one line direction at a stop: headsign, stop name, a real-time marker and a
 * countdown to the next departure. setTag fills the texts, computes the countdown and registers a
 * refresh task with the scheduler passed in earlier through setScheduler. refreshArrival
 * recomputes the countdown from the current tag, and scheduleRefresh posts an updater to the UI
 * thread. Detaching cancels the task. A tap opens either the stop-specific screen or the line
 * screen for the bound departure.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrelin.android.R;
import com.talrelin.android.activity.TransitLineActivity;
import com.talrelin.android.activity.TransitLineAtStopActivity;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.drawable.SpinnerDrawable;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.util.ViewUtils;

import java.util.TimerTask;

public class TransitLineDirectionView extends RelativeLayout implements
		View.OnClickListener, TaskSchedulerAware {

	private TaskScheduler scheduler;
	private TransitLineDirectionRowHolder viewHolder;
	private TimerTask refreshTask;

	/**
	 * Prefers the first non-stale entry in departures over the departure itself. A due, fresh
	 * departure shows "now"; otherwise a signed countdown is shown.
	 */
	private void updateArrival(Departure2 arrival) {
		if (arrival != null) {
			if (arrival.departures != null) {
				for (Departure2 stop : arrival.departures) {
					if (!stop.isStale()) {
						arrival = stop;
						break;
					}
				}
			}
			if (arrival.isDue() && !arrival.isStale()) {
				String now = getResources().getString(R.string.now);
				TransitLineDirectionRowHolder holder = getViewHolder();
				holder.timeValue.setText(now);
				holder.timeValue.setVisibility(VISIBLE);
				holder.timeUnits.setVisibility(GONE);
			} else {
				// An epoch of 0 hides the countdown. Otherwise the difference is truncated toward
				// zero, first to whole seconds and then to whole minutes. Example: 150 s ahead
				// shows 2 minutes, 45 s ahead shows 45 seconds, and 90 s in the past shows -1
				// minute.
				long arrivalTime = arrival.getEpochMillis();
				if (arrivalTime == 0) {
					showCountdown(0, 0);
				} else {
					long now = System.currentTimeMillis();
					long timeDiff = (arrivalTime - now) / 1000;
					long minuteDiff = timeDiff / 60;
					if (Math.abs(minuteDiff) >= 1) {
						showCountdown(minuteDiff, R.plurals.minute_abbreviated);
					} else {
						showCountdown(timeDiff, R.plurals.second_abbreviated);
					}
				}
			}
		}
	}

	/**
	 * Returns null for any tag that is not a Departure2, which makes refreshArrival and onClick do
	 * nothing.
	 */
	private Departure2 getArrivalTag() {
		Departure2 arrival = null;
		Object tag = getTag();
		if (tag instanceof Departure2) {
			arrival = (Departure2) tag;
		}
		return arrival;
	}

	private void showCountdown(long numeric, int labelPlural) {
		TransitLineDirectionRowHolder holder = getViewHolder();
		// A zero value hides both the number and its unit whatever label is passed, so an unknown
		// time and a countdown of exactly 0 s both end up blank.
		if (numeric == 0) {
			holder.timeValue.setVisibility(GONE);
			holder.timeUnits.setVisibility(GONE);
		} else {
			holder.timeValue.setText(Long.toString(numeric));
			holder.timeValue.setVisibility(VISIBLE);
			holder.timeUnits.setText(getResources().getQuantityText(labelPlural,
					(int) numeric));
			holder.timeUnits.setVisibility(VISIBLE);
		}
	}

	private TransitLineDirectionRowHolder getViewHolder() {
		if (viewHolder == null) {
			viewHolder = new TransitLineDirectionRowHolder(this);
		}
		return viewHolder;
	}

	protected final void scheduleRefresh() {
		// getHandler() is null while the view is detached, so nothing is posted then.
		Handler handler = getHandler();
		if (handler != null) {
			handler.post(new TransitLineDirectionViewUpdater(this));
		}
	}

	@Override
	public final void setScheduler(TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * Reads the tag again on each call, so a rebound row refreshes its new departure.
	 */
	protected final void refreshArrival() {
		updateArrival(getArrivalTag());
	}

	@Override
	public void onClick(View v) {
		// Departures with a stop id open the line-at-stop screen, and others open the line screen.
		// Both receive the whole departure.
		Departure2 arrival = getArrivalTag();
		if (arrival != null) {
			Analytics.getInstance().trackTargetEvent("tap", arrival.getTitle());
			if (arrival.stopId != null) {
				TransitLineAtStopActivity.startForLine(getContext(), arrival);
			} else {
				TransitLineActivity.startFromTransitLine(getContext(), arrival);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scheduler != null) {
			// Hands the refresh task back to the scheduler on detach and clears it, so the next setTag
			// creates a fresh one.
			scheduler.cancelTask(refreshTask);
		}
		refreshTask = null;
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof Departure2) {
			Departure2 item = (Departure2) tag;
			TransitLineDirectionRowHolder holder = getViewHolder();
			if (item != null) {
				holder.direction.setText(String.format("\u2192 %s", item.headsign));
				holder.stop.setText(item.stopName);
				if (holder.realTimeIndicator != null) {
					// The marker shows only for departures with a reporter, and it gets a new
					// SpinnerDrawable background on every bind.
					holder.realTimeIndicator.setVisibility(item.hasReporter() ? VISIBLE : GONE);
					ViewUtils.setBackground(holder.realTimeIndicator, new SpinnerDrawable());
				}
				updateArrival(item);
				// Creates only one refresh task per attachment; rebinding a recycled row reuses
				// it. It is tracked only if a scheduler was set before the tag.
				if (refreshTask == null) {
					refreshTask = new TransitLineDirectionViewTimerTask(this);
					if (scheduler != null) {
						scheduler.scheduleTask(refreshTask);
					}
				}
			}
		}
	}

	public TransitLineDirectionView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public TransitLineDirectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public TransitLineDirectionView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}
}
