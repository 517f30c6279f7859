/*
 * Binds a Departure2 tag into an arrival row with the route icon and name, an arrow-prefixed
 * headsign, an optional spinner and a live countdown. It creates one refresh task per attachment
 * for the TaskScheduler set through setScheduler. refresh recomputes the countdown from the current
 * tag, and the task is cancelled when the view is detached. A zero epoch time or a zero count
 * hides the time entirely, and past arrivals keep their normal text color.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.content.res.Resources;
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
import com.talrelin.android.model.Route;
import com.talrelin.android.util.ViewUtils;

import java.util.TimerTask;

/**
 * Shows an arrival
 */
public class TransitStopArrivalView extends RelativeLayout implements View.OnClickListener, TaskSchedulerAware {

	private TimerTask refreshTask;
	private TaskScheduler scheduler;
	private TransitStopArrivalRowHolder holder;

	/**
	 * A diff of 0 hides both the number and the unit. Any other value is cast to int to choose the
	 * plural label.
	 */
	private void showCountdown(long diff, int units) {
		TransitStopArrivalRowHolder viewHolder = getHolder();

		// Hide zero time
		if (diff == 0) {
			viewHolder.timeValue.setVisibility(View.GONE);
			viewHolder.timeUnits.setVisibility(View.GONE);
		} else {
			viewHolder.timeValue.setText(Long.toString(diff));
			viewHolder.timeValue.setVisibility(View.VISIBLE);
			viewHolder.timeUnits.setText(getResources().getQuantityText(units, (int) diff));
			viewHolder.timeUnits.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Prefers the first non-stale departure over next. It then shows "now" for a due, fresh departure,
	 * hides the time when the epoch value is 0, or otherwise shows a signed minute or second
	 * count.
	 */
	private void updateCountdown(Departure2 next) {
		if (next != null) {
			if (next.departures != null) {
				for (Departure2 segment : next.departures) {
					if (segment.isStale() == false) {
						next = segment;
						break;
					}
				}
			}
			
			if (next.isDue() && next.isStale() == false) {
				Resources resources = getResources();
				String text = resources.getString(R.string.now);
				TransitStopArrivalRowHolder viewHolder = getHolder();
				viewHolder.timeValue.setText(text);
				viewHolder.timeValue.setVisibility(View.VISIBLE);
				viewHolder.timeUnits.setVisibility(View.GONE);
			} else {
				long arrival = next.getEpochMillis();
				if (arrival == 0) {
					// The units value is never read here, because showCountdown hides both views
					// when diff is 0.
					showCountdown(0, 0);
				} else {
					// Example: 300,000 ms ahead gives 300 s and 5 minutes, shown as "5". 500 ms
					// ahead truncates to 0 s, so the time is hidden.
					long delta = arrival - System.currentTimeMillis();
					delta /= 1000; // Seconds
					long minutes = delta / 60;

					// Show minutes?
					if (Math.abs(minutes) >= 1) {
						showCountdown(minutes, R.plurals.minute_abbreviated);
					} else {
						showCountdown(delta, R.plurals.second_abbreviated);
					}
				}
			}
		}
	}

	private Departure2 getArrival() {
		Departure2 arrival = null;
		Object tag = getTag();

		if (tag instanceof Departure2) {
			arrival = (Departure2) tag;
		}

		return arrival;
	}

	private TransitStopArrivalRowHolder getHolder() {
		if (holder == null) {
			holder = new TransitStopArrivalRowHolder(this);
		}
		return holder;
	}

	protected final void postRefresh() {
		Handler handler = getHandler();
		if (handler != null) {
			handler.post(new TransitStopArrivalViewUpdater(this));
		}
	}

	@Override
	public final void setScheduler(TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * Re-reads the tag on every call, so a recycled row counts down for whichever departure it now
	 * holds.
	 */
	protected final void refresh() {
		updateCountdown(getArrival());
	}
	
	@Override
	public void onClick(View view) {
		Departure2 arrival = getArrival();

		if (arrival != null) {
			Analytics analytics = Analytics.getInstance();
			analytics.trackTargetEvent("tap", arrival.getTitle());
			
			if (arrival.stopId != null) {
				// We have stop and a time. Show me a line and stop.
				TransitLineAtStopActivity.startForLine(getContext(), arrival);
			} else {
				// We only have the line.
				TransitLineActivity.startFromTransitLine(getContext(), arrival);
			}
		}
	}

	public TransitStopArrivalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public TransitStopArrivalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public TransitStopArrivalView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scheduler != null) {
			scheduler.cancelTask(refreshTask);
		}
		// Cleared after cancelling so the next Departure2 tag creates and schedules a fresh task.
		refreshTask = null;
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);

		if (tag instanceof Departure2) {
			Departure2 arrival = (Departure2) tag;
			TransitStopArrivalRowHolder viewHolder = getHolder();

			if (arrival != null) {
				Route transitLine = arrival.parent;
				
				// With no parent route, the icon and title keep whatever the previous binding set.
				if (transitLine != null) {
					viewHolder.transitIcon.setTransitInfo(transitLine);
					viewHolder.title.setText(transitLine.shortName != null ? transitLine.shortName
							: transitLine.routeId);
				}
				
				// Show headsign
				if (arrival.headsign != null) {
					// The headsign is prefixed with a right arrow. A null headsign hides the
					// subtitle so a recycled row does not show an old one.
					viewHolder.subtitle.setText(String.format("\u2192 %s", arrival.headsign));
					viewHolder.subtitle.setVisibility(View.VISIBLE);
				} else {
					viewHolder.subtitle.setVisibility(View.GONE);
				}
				
				if (viewHolder.realTimeIndicator != null) {
					int visibility = arrival.hasReporter() ? View.VISIBLE : View.GONE;
					viewHolder.realTimeIndicator.setVisibility(visibility);
					ViewUtils.setBackground(viewHolder.realTimeIndicator,
							new SpinnerDrawable());
				}
				updateCountdown(arrival);

				// Only the first bind after attachment creates a task. If no scheduler is set by
				// then, the task is never scheduled.
				if (refreshTask == null) {
					refreshTask = new TransitStopArrivalViewTimerTask(this);
					if (scheduler != null) {
						scheduler.scheduleTask(refreshTask);
					}
				}
			}
		}
	}
	
}
