/*
 * Binds a Departure2 tag into a stop row with its name, a route marker, an optional spinner and a
 * live countdown. setTag fills the views through a holder built on first use, draws the countdown
 * once and creates a refresh task that is handed to the TaskScheduler set by setScheduler. refresh
 * recomputes the countdown from whatever tag is current. onDetachedFromWindow cancels and clears
 * that task so the next bind schedules a new one. A tap opens the line-at-stop screen when a stop
 * id exists, otherwise the line screen.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrelin.android.R;
import com.talrelin.android.activity.TransitLineActivity;
import com.talrelin.android.activity.TransitLineAtStopActivity;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.drawable.StopMarkerDrawable;
import com.talrelin.android.drawable.SpinnerDrawable;
import com.talrelin.android.drawable.StopPosition;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.util.ViewUtils;

import java.util.TimerTask;

/**
 * Shows a stop and time.
 */
public class TransitLineStopView extends RelativeLayout implements View.OnClickListener, TaskSchedulerAware {

	private TimerTask refreshTask;
	/**
	 * Must be set before the first Departure2 tag, because setTag hands refreshTask over only when
	 * it first creates it.
	 */
	private TaskScheduler scheduler;
	private TransitLineStopViewHolder holder;

	/**
	 * The color argument comes in as a color resource id and is overwritten with its resolved
	 * value. The count is cast to int to choose the plural label.
	 */
	private void showRemaining(long remaining, int units, int color) {
		TransitLineStopViewHolder viewHolder = getHolder();
		Resources resources = getResources();

		viewHolder.timeValue.setText(Long.toString(remaining));
		viewHolder.timeUnits.setText(resources.getQuantityText(units, (int) remaining));
		viewHolder.timeUnits.setVisibility(View.VISIBLE);

		color = resources.getColor(color);
		viewHolder.timeValue.setTextColor(color);
		viewHolder.timeUnits.setTextColor(color);
	}
	
	/**
	 * Replaces next with the first non-stale entry of next.departures, and keeps next when none
	 * qualify. It then shows "now" for a due, fresh departure, or else a signed minute or second
	 * count. Null input changes nothing.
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
				TransitLineStopViewHolder viewHolder = getHolder();
				viewHolder.timeValue.setText(text);
				viewHolder.timeValue.setTextColor(resources.getColor(R.color.talrelin_dark_grey));
				viewHolder.timeValue.setVisibility(View.VISIBLE);
				viewHolder.timeUnits.setVisibility(View.GONE);
			} else {
				// Example: 150,000 ms ahead gives 150 s and 2 minutes, shown as "2". 45,000 ms
				// ahead gives 0 minutes, so "45" seconds are shown instead.
				long delta = next.getEpochMillis() - System.currentTimeMillis();
				delta /= 1000; // Seconds

				long minutes = delta / 60;
				int delayTextColor = R.color.talrelin_dark_grey;
				
				// Dim departures more than two minutes past
				if (minutes < -2) {
					// Division truncates toward zero, so -200 s gives -3 minutes and is dimmed,
					// while -150 s gives -2 and is not.
					delayTextColor = R.color.talrelin_translucent_grey;
				}
				
				// Show minutes?
				if (Math.abs(minutes) >= 1) {
					showRemaining(minutes, R.plurals.minute_abbreviated, delayTextColor);
				} else {
					showRemaining(delta, R.plurals.second_abbreviated, delayTextColor);
				}
			}
		}
	}

	/**
	 * Tags that are not a Departure2 yield null, so refresh and onClick then do nothing.
	 */
	private Departure2 getArrival() {
		Departure2 result = null;

		Object tag = getTag();

		if (tag instanceof Departure2) {
			result = (Departure2) tag;
		}

		return result;
	}

	private TransitLineStopViewHolder getHolder() {
		if (holder == null) {
			holder = new TransitLineStopViewHolder(this);
		}
		return holder;
	}

	protected final void postRefresh() {
		Handler handler = getHandler();
		// getHandler is null while the view is detached, so nothing is posted then.
		if (handler != null) {
			handler.post(new TransitLineStopViewUpdater(this));
		}
	}

	@Override
	public final void setScheduler(TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}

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

	public TransitLineStopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public TransitLineStopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public TransitLineStopView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scheduler != null) {
			// Clearing the field after cancelling lets the next setTag create and schedule a fresh
			// task.
			scheduler.cancelTask(refreshTask);
		}
		refreshTask = null;
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);

		if (tag instanceof Departure2) {
			Departure2 arrival = (Departure2) tag;
			TransitLineStopViewHolder viewHolder = getHolder();

			if (arrival.isRealtime) {
				// Both branches set a background so a recycled row never keeps the previous row's
				// tint.
				setBackgroundColor(0x2000FF00); // Translucent green
			} else {
				setBackgroundResource(R.drawable.bg_selectable_light);
			}

			viewHolder.title.setText(arrival.stopName);

			// Make line visible
			if (arrival.parent != null) {
				// Built from the parent route number and this departure's stop position. Without a
				// parent route the line view is hidden.
				Drawable background = new StopMarkerDrawable(arrival.parent.color,
						StopPosition.fromSegment(arrival));
				ViewUtils.setBackground(viewHolder.line, background);
				viewHolder.line.setVisibility(View.VISIBLE);
			} else {
				viewHolder.line.setVisibility(View.GONE);
			}

			// Show spinner?
			if (viewHolder.realTimeIndicator != null) {
				// The spinner view may be absent from the layout. When present, it shows only for
				// departures that have a reporter.
				int visibility = arrival.hasReporter() ? View.VISIBLE : View.GONE;
				viewHolder.realTimeIndicator.setVisibility(visibility);
				ViewUtils.setBackground(viewHolder.realTimeIndicator,
							new SpinnerDrawable());
			}

			// Show arrival time
			updateCountdown(arrival);

			// Schedule periodic countdown refresh.
			if (refreshTask == null) {
				// If no scheduler has been set, the task is created but never scheduled.
				refreshTask = new TransitLineStopViewTimerTask(this);
				if (scheduler != null) {
					scheduler.scheduleTask(refreshTask);
				}
			}
		}
	}

}
