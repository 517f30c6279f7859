/*
 * Origin and destination search form that launches directions. Its view holder is built lazily,
 * forced once in onFinishInflate, and shared by the click, focus and editor callbacks. A keyboard
 * search action or an outside call to openDirections reads the origin, destination and optional
 * times from that holder and starts the directions screen.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.activity.DirectionsActivity;
import com.talrelin.android.model.Place;

public class DirectionsSearchView extends RelativeLayout implements View.OnClickListener , View.OnFocusChangeListener , TextView.OnEditorActionListener {

	private DirectionsSearchViewHolder views;

	public DirectionsSearchView( Context context ) {
		super( context );
	}

	public DirectionsSearchView( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public DirectionsSearchView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	/**
	 * Creates the holder on the first call and returns the same one after that.
	 */
	private DirectionsSearchViewHolder getViews() {
		if ( views == null ) {
			views = new DirectionsSearchViewHolder( this );
		}
		return views;
	}

	/**
	 * Does nothing without a destination; with no time picker, 0 is sent for both departure and
	 * arrival times.
	 */
	public final void openDirections() {
		final DirectionsSearchViewHolder vh = getViews();
		if ( vh != null ) {
			Place destination = vh.getDestination();
			if ( destination != null ) {
				DirectionsActivity.launchWithTimes(
					getContext() ,
					vh.getOrigin() ,
					vh.time != null ? vh.time.getDepartureTime() : 0 ,
					destination ,
					vh.time  != null
						? vh.time.getArrivalTime()
						: 0 );
			}
		}
	}

	@Override
	public void onClick( View v ) {
		final DirectionsSearchViewHolder vh = getViews();
		final int id = v.getId();
		// The two clear buttons empty their field in place through its Editable; the analytics
		// label tells origin from destination.
		if ( R.id.directions_from_clear == id ) {
			Analytics.getInstance().trackActionEvent( "tap" , getResources().getString( R.string.clear ) , "Origin" );
			vh.from.getText().clear();
		}
		else if ( R.id.directions_to_clear == id ) {
			Analytics.getInstance().trackActionEvent( "tap" , getResources().getString( R.string.clear ) , "Destination" );
			vh.to.getText().clear();
		}
		else if ( R.id.action_switch == id ) {
			Analytics.getInstance().trackTargetEvent( "tap" , getResources().getString( R.string.switch_directions ) );
			// Holds the destination text before that field is overwritten, then writes it into the
			// origin field.
			Editable fromText = vh.to.getText();
			vh.to.setText( vh.from.getText() );
			vh.from.setText( fromText );
		}
	}

	@Override
	public boolean onEditorAction( TextView v , int actionId , KeyEvent event ) {
		switch ( actionId ) {
			// Only the keyboard's search action is consumed; returning false for any other action
			// lets the default handling run.
			case EditorInfo.IME_ACTION_SEARCH: {
				openDirections();
				return true;
			}
			default: {
				return false;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getViews(); /* initializes the holder */
	}

	@Override
	public void onFocusChange( View v , boolean hasFocus ) {
		final int id = v.getId();
		if ( R.id.directions_from == id ) {
			final DirectionsSearchViewHolder vh = getViews();
			// The my-location hint shows only when the origin field has lost focus and no origin
			// is set; INVISIBLE keeps its space so the layout does not shift.
			final boolean showMyLocation = hasFocus || vh.hasOrigin() ? false : true;
			vh.fromMyLocation.setVisibility( showMyLocation ? VISIBLE : INVISIBLE );
		}
	}
}
