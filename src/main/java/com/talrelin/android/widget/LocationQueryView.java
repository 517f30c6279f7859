/*
 * Text view that shows a place's name when a Place is set as its tag; any other tag leaves the
 * text as it was.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrelin.android.model.Place;

public class LocationQueryView extends TextView {

	public LocationQueryView( Context context ) {
		super( context );
	}

	public LocationQueryView( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public LocationQueryView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	@Override
	public void setTag( Object tag ) {
		super.setTag( tag );
		if ( tag instanceof Place ) {
			// A null name clears the text, as setText treats null as empty.
			setText( ( ( Place ) tag ).name );
		}
	}
}
