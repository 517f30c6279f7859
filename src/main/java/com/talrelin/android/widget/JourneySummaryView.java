package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talrelin.android.drawable.SegmentBarDrawable;
import com.talrelin.android.model.TripSegment;
import com.talrelin.android.util.ViewUtils;

/**
 * Summary row for one leg: departure, arrival and duration texts above a segment timeline.
 */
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
		if ( tag instanceof a.c.b.a.a.a.o ) {
			final a.c.b.a.a.a.o leg = ( a.c.b.a.a.a.o ) tag;
			if ( views == null ) {
				views = new TripTimeViewHolder( this );
			}
			final TripTimeViewHolder vh = views;
			if ( leg.b != null ) {
				vh.departure.setText( leg.b.b );
				vh.departure.setVisibility( VISIBLE );
			}
			else {
				// INVISIBLE rather than GONE keeps the columns aligned when a value is missing.
				vh.departure.setVisibility( INVISIBLE );
			}
			if ( leg.a != null ) {
				vh.arrival.setText( leg.a.b );
				vh.arrival.setVisibility( VISIBLE );
			}
			else {
				vh.arrival.setVisibility( INVISIBLE );
			}
			if ( leg.d != null ) {
				vh.duration.setText( leg.d.b );
				vh.duration.setVisibility( VISIBLE );
			}
			else {
				vh.duration.setVisibility( INVISIBLE );
			}
			// A new timeline drawable is built on every bind from the leg's paired-up segments.
			ViewUtils.setBackground( vh.timeline , new SegmentBarDrawable( getContext() , TripSegment.pairUp( leg.h ) ) );
		}
	}
}
