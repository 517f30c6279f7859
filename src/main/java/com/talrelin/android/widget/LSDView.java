/*
 * Card for one line at a stop: the line icon, a checkable list of departure times, a detail panel
 * and an optional service advisory. Setting a Departure2 group as the tag fills all of these and
 * checks the first time. Picking a time from the list, through onContextAction, checks it and
 * shows it in the detail panel. Clicks on the icon open the line screen for the checked time, and
 * clicks on the advisory show the alert.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.activity.TransitLineActivity;
import com.talrelin.android.dialog.InfoDialog;
import com.talrelin.android.model.AlertStatus;
import com.talrelin.android.model.Departure2;
import com.talrelin.android.model.ServiceAlert;
import com.talrelin.android.util.ViewUtils;

public class LSDView extends LinearLayout implements View.OnClickListener , OnContextActionListener {

	private LSDViewHolder views;

	public LSDView( Context context ) {
		super( context );
	}

	public LSDView( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public LSDView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	private LSDViewHolder getViews() {
		if ( views == null ) {
			views = new LSDViewHolder( this );
		}
		return views;
	}

	@Override
	public final void onContextAction( Context context , int listId , int position , Object item ) {
		final LSDViewHolder vh = getViews();
		if ( R.id.times == listId ) {
			Departure2 departure = ( Departure2 ) item;
			Analytics.getInstance().trackTargetEvent( "tap" , String.format( "Time #%d" , position + 1 ) );
			vh.times.setCheckedPosition( position );
			vh.timeDetails.setTag( departure );
		}
	}

	@Override
	public void onClick( View v ) {
		final int id = v.getId();
		final Object tag = getTag();
		final Departure2 departure = tag instanceof Departure2 ? ( Departure2 ) tag : null;
		if ( R.id.transit_icon == id ) {
			// The line screen receives the checked time's tag, not the group set on this view.
			Analytics.getInstance().trackTargetEvent( "tap" , departure.routeId );
			Departure2 selected = ( Departure2 ) getViews().times.getCheckedTag();
			TransitLineActivity.startFromTransitLine( getContext() , selected );
		}
		else if ( R.id.advisory == id ) {
			Analytics.getInstance().trackTargetEvent( "tap" , departure.getAlert().status );
			// The same alert shown on the advisory row fills the info dialog.
			new InfoDialog( departure.getAlert() ).show( getContext() );
		}
	}

	@Override
	public void setTag( Object tag ) {
		super.setTag( tag );
		if ( tag instanceof Departure2 ) {
			final Departure2 group = ( Departure2 ) tag;
			final LSDViewHolder vh = getViews();
			vh.transitIcon.setTransitInfo( group.parent );
			// The list is filled from the group's departures using the lsd_time row layout, and
			// its first row is checked.
			vh.times.addItems( group.departures , R.layout.lsd_time );
			vh.times.setCheckedPosition( 0 );
			// The detail panel starts with the group itself, not its first departure; a later pick
			// replaces it.
			vh.timeDetails.setTag( group );
			ServiceAlert alert = group.getAlert();
			{
				final LSDViewHolder mvh = getViews();
				// The advisory appears only when the group has an alert; its icon follows
				// the alert status.
				if ( alert != null ) {
					mvh.advisory.setText( alert.getStatusText( getContext() ) );
					ViewUtils.setDrawables( mvh.advisory , AlertStatus.iconResFor( alert.status ) , 0 , 0 , 0 );
					mvh.advisory.setVisibility( VISIBLE );
				}
				else {
					mvh.advisory.setVisibility( GONE );
				}
			}
		}
	}
}
