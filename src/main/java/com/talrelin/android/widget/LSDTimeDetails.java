package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talrelin.android.R;
import com.talrelin.android.model.Departure2;

import java.text.DateFormat;
import java.util.Date;

/**
 * Detail panel for the selected departure: its short-format time, plus reporter info only when
 * hasReporter is true.
 */
public class LSDTimeDetails extends RelativeLayout {

	private LSDTimeDetailsHolder views;

	public LSDTimeDetails( Context context ) {
		super( context );
	}

	public LSDTimeDetails( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public LSDTimeDetails( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	@Override
	public void setTag( Object tag ) {
		super.setTag( tag );
		if ( tag instanceof Departure2 ) {
			final Departure2 time = ( Departure2 ) tag;
			if ( views == null ) {
				views = new LSDTimeDetailsHolder( this );
			}
			final LSDTimeDetailsHolder vh = views;
			// Formatted in the device's short time style and default time zone.
			vh.actualTime.setText(
					DateFormat.getTimeInstance( DateFormat.SHORT ).format(
							new Date( time.getEpochMillis() ) ) );
			if ( time.hasReporter() ) {
				vh.actualTimeLabel.setText( R.string.estimated_time );
				vh.reporterInfo.setVisibility( VISIBLE );
				// The reporter name shows reporterName; that row is visible only in this branch.
				vh.reporterName.setText( time.reporterName );
			}
			else {
				vh.actualTimeLabel.setText( R.string.scheduled_time );
				vh.reporterInfo.setVisibility( GONE );
			}
		}
	}
}
