/*
 * Home screen container whose go button forwards to the embedded directions search. Its holder is
 * built once inflation finishes and is reused by the click handler, which logs the tap and then
 * calls openDirections on the search view.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;

public class HomeView extends LinearLayout implements View.OnClickListener {

	/**
	 * Built by getViews and kept for the life of the view.
	 */
	private HomeViewHolder views;

	public HomeView( Context context ) {
		super( context );
	}

	public HomeView( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public HomeView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	private HomeViewHolder getViews() {
		if ( views == null ) {
			views = new HomeViewHolder( this );
		}
		return views;
	}

	@Override
	public void onClick( View v ) {
		final int id = v.getId();
		HomeViewHolder vh = getViews();
		if ( R.id.action_go == id ) {
			Analytics.getInstance().trackTargetEvent( "tap" , getResources().getString( R.string.lets_go ) );
			// Launching is left to the search view, which does nothing when no destination is set.
			vh.directionsSearch.openDirections();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getViews(); /* initializes the view holder */
	}
}
