/*
 * Summary row for one leg of a directions result. Setting a Leg as the tag fills the departure,
 * arrival and duration labels and paints the timeline with a bar drawable built from the leg's
 * steps. The holder is created on the first such tag.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrelin.android.drawable.SegmentBarDrawable;
import com.talrelin.android.model.TripSegment;
import com.talrelin.android.util.ViewUtils;

public class JourneySummaryView extends LinearLayout {

	private TripTimeViewHolder views;

	public JourneySummaryView( Context context ) {
		super( context );
	}

	public JourneySummaryView( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public JourneySummaryView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	@Override
	public void setTag( Object tag ) {
		super.setTag( tag );
		if ( tag instanceof app.maps.client.Leg ) {
			final app.maps.client.Leg leg = ( app.maps.client.Leg ) tag;
			if ( views == null ) {
				views = new TripTimeViewHolder( this );
			}
			final TripTimeViewHolder vh = views;
			// Missing values use INVISIBLE, not GONE, so the remaining labels keep their
			// positions.
			if ( leg.departureTime != null ) {
				vh.departure.setText( leg.departureTime.text );
				vh.departure.setVisibility( VISIBLE );
			}
			else {
				vh.departure.setVisibility( INVISIBLE );
			}
			if ( leg.arrivalTime != null ) {
				vh.arrival.setText( leg.arrivalTime.text );
				vh.arrival.setVisibility( VISIBLE );
			}
			else {
				vh.arrival.setVisibility( INVISIBLE );
			}
			if ( leg.duration != null ) {
				vh.duration.setText( leg.duration.text );
				vh.duration.setVisibility( VISIBLE );
			}
			else {
				vh.duration.setVisibility( INVISIBLE );
			}
			// A new drawable replaces the timeline background on every Leg tag, built from the
			// result of TripSegment.pairUp on the leg's steps.
			ViewUtils.setBackground( vh.timeline , new SegmentBarDrawable( getContext() , TripSegment.pairUp( leg.steps ) ) );
		}
	}
}
