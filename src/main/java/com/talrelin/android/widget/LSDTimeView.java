/*
 * One departure time cell in a selectable list, showing how far away the departure is. A
 * Departure2 tag sets the real-time marker and a relative time. The first such tag also creates a
 * tick task and hands it to the scheduler set through setScheduler, and detaching cancels it. The
 * refresh methods rerender from the current tag, and a click marks the cell checked, which adds
 * the checked drawable state.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.talrelin.android.R;
import com.talrelin.android.drawable.SpinnerDrawable;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.util.ViewUtils;

import java.util.TimerTask;

public class LSDTimeView extends RelativeLayout implements View.OnClickListener , Checkable , TaskSchedulerAware {

	/**
	 * Extra drawable state merged in while checked, so state-list backgrounds can draw the checked
	 * look.
	 */
	private static final int[] CHECKED_STATE = new int[] { android.R.attr.state_checked };

	private boolean checked;
	private LSDTimeViewHolder views;
	/**
	 * Non-null once created by setTag; cleared on detach so the next tag creates a new one.
	 */
	private TimerTask refreshTask;
	/**
	 * Must be set before the first Departure2 tag for the tick task to be scheduled.
	 */
	private TaskScheduler scheduler;

	public LSDTimeView( Context context ) {
		super( context );
		setOnClickListener( this );
	}

	public LSDTimeView( Context context , AttributeSet attrs ) {
		super( context , attrs );
		setOnClickListener( this );
	}

	public LSDTimeView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
		setOnClickListener( this );
	}

	/**
	 * Zero hides both labels. Otherwise the gap to now is cut by integer division and the largest
	 * unit reached wins: 150 minutes ahead gives hours 2 and shows >2 hours, 90 minutes gives
	 * hours 1 and so shows 90 minutes, 45 seconds shows 45 seconds, and under one second shows the
	 * now text. Past times keep their minus sign.
	 */
	private void showRelativeTime( long time ) {
		if ( time == 0 ) {
			showCount( 0 , 0 );
		}
		else {
			final long now = System.currentTimeMillis();
			final long seconds = ( time - now ) / 1000;
			final long minutes = seconds / 60;
			final long hours = minutes / 60;
			if ( ( Math.abs( hours ) >= 2 ) ) {
				showCount( hours , R.plurals.hour_compact );
			}
			else if ( ( Math.abs( minutes ) >= 1 ) ) {
				showCount( minutes , R.plurals.minute_compact );
			}
			else if ( ( Math.abs( seconds ) >= 1 ) ) {
				showCount( seconds , R.plurals.second_compact );
			}
			else {
				showText( getResources().getString( R.string.now ) );
			}
		}
	}

	/**
	 * A count of 0 hides both labels, and units is then unused.
	 */
	private void showCount( long count , int units ) {
		LSDTimeViewHolder vh = getViews();
		if ( count == 0 ) {
			vh.timeValue.setVisibility( GONE );
			vh.timeUnits.setVisibility( GONE );
		}
		else {
			// Only hour counts get the > prefix; they are truncated, so 2 h 30 min reads >2.
			String prefix = R.plurals.hour_compact == units ? ">" : "";
			vh.timeValue.setText( String.format( "%s%d" , prefix , count ) );
			vh.timeValue.setVisibility( VISIBLE );
			// The count is narrowed to int to pick the plural form.
			vh.timeUnits.setText( getResources().getQuantityText( units , ( int ) count ) );
			vh.timeUnits.setVisibility( VISIBLE );
		}
	}

	/**
	 * Replaces the count with free text and hides the units label.
	 */
	private void showText( CharSequence time ) {
		LSDTimeViewHolder vh = getViews();
		vh.timeValue.setText( time );
		vh.timeValue.setVisibility( VISIBLE );
		vh.timeUnits.setVisibility( GONE );
	}

	private LSDTimeViewHolder getViews() {
		if ( views == null ) {
			views = new LSDTimeViewHolder( this );
		}
		return views;
	}

	/**
	 * Posts an update runnable to the view's handler; while the view is detached the handler is
	 * null and nothing is posted.
	 */
	protected final void scheduleRefresh() {
		LSDTimeViewUpdateRunnable runnable = new LSDTimeViewUpdateRunnable( this );
		Handler handler = getHandler();
		if ( handler != null ) {
			handler.post( runnable );
		}
	}

	@Override
	public final void setScheduler( TaskScheduler scheduler ) {
		this.scheduler = scheduler;
	}

	/**
	 * A due departure that is not stale shows the now text without a countdown; otherwise the
	 * countdown is recomputed from the epoch time. Non-Departure2 tags change nothing.
	 */
	protected final void refreshTime() {
		final Object tag = getTag();
		final Departure2 time = tag instanceof Departure2 ? ( Departure2 ) tag : null;
		if ( time != null ) {
			if ( time.isDue() && !time.isStale() ) {
				showText( getResources().getString( R.string.now ) );
			}
			else {
				showRelativeTime( time.getEpochMillis() );
			}
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void onClick( View v ) {
		// Clicks only ever check the cell; unchecking is left to callers of setChecked or toggle.
		setChecked( true );
	}

	@Override
	protected int[] onCreateDrawableState( int extraSpace ) {
		// Asks for one extra slot so the checked state fits when merged.
		final int[] states = super.onCreateDrawableState( extraSpace + 1 );
		if ( isChecked() ) {
			mergeDrawableStates( states , CHECKED_STATE );
		}
		return states;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels through the same scheduler that received the task.
		if ( scheduler != null ) {
			scheduler.cancelTask( refreshTask );
		}
		refreshTask = null;
	}

	@Override
	public void setChecked( boolean checked ) {
		// The drawable state is refreshed only on a real change.
		if ( checked != this.checked ) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void setTag( Object tag ) {
		super.setTag( tag );
		if ( tag instanceof Departure2 ) {
			final Departure2 time = ( Departure2 ) tag;
			final LSDTimeViewHolder vh = getViews();
			vh.realTimeIndicator.setVisibility( time.hasReporter() ? VISIBLE : GONE );
			// A new spinner drawable is set on every Departure2 tag, even while the indicator is
			// hidden.
			ViewUtils.setBackground( vh.realTimeIndicator , new SpinnerDrawable() );
			showRelativeTime( time.getEpochMillis() );
			// The tick task is created once per attachment and later tags reuse it; if no
			// scheduler is set at that moment, the task is created but not scheduled.
			if ( refreshTask == null ) {
				refreshTask = new LSDTimeViewTickTask( this );
				if ( scheduler != null ) {
					scheduler.scheduleTask( refreshTask );
				}
			}
		}
	}

	@Override
	public void toggle() {
		setChecked( !isChecked() );
	}
}
