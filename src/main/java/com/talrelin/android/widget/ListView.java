/*
 * List view that saves and restores its exact scroll offset. The saved state is a Bundle holding
 * the superclass state under parent plus the first visible position and that row's pixel top, and
 * restore reads the same keys back.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

public class ListView extends android.widget.ListView {

	public ListView( Context context ) {
		super( context );
	}

	public ListView( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public ListView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	@Override
	public void onRestoreInstanceState( Parcelable state ) {
		// Only a Bundle is handled; any other state object is ignored, including the superclass
		// part.
		if ( state instanceof Bundle ) {
			Bundle bstate = ( Bundle ) state;
			if ( bstate.containsKey( "parent" ) ) {
				super.onRestoreInstanceState( bstate.getParcelable( "parent" ) );
			}
			// Missing keys default to 0, so a list saved with no children restores to position 0
			// at offset 0; a saved position 12 with top -40 restores row 12 scrolled 40 px up.
			int top = bstate.getInt( "top" , 0 );
			setSelectionFromTop( bstate.getInt( "position" , 0 ) , top );
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable state = super.onSaveInstanceState();
		Bundle bstate = new Bundle();
		bstate.putParcelable( "parent" , state );
		// With no children there is no row to measure, so only the superclass state is saved.
		if ( getChildCount() > 0 ) {
			bstate.putInt( "top" , getChildAt( 0 ).getTop() );
			bstate.putInt( "position" , getFirstVisiblePosition() );
		}
		return bstate;
	}
}
