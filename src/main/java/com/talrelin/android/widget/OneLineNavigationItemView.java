/*
 * Sets the title from the tag, with the holder built on first use. A Trip gives a right-arrow
 * prefix before its direction, a Route gives its summary, and any other tag leaves the title
 * unchanged.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrelin.android.model.Trip;

/**
 * Single-line navigation title built from either a Trip or a directions Route tag.
 */
public class OneLineNavigationItemView extends LinearLayout {

	/**
	 * Built by getViews on first use and reused after that.
	 */
	private OneLineNavigationItemViewHolder views;

	public OneLineNavigationItemView( Context context ) {
		super( context );
	}

	public OneLineNavigationItemView( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public OneLineNavigationItemView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	private OneLineNavigationItemViewHolder getViews() {
		if ( views == null ) {
			views = new OneLineNavigationItemViewHolder( this );
		}
		return views;
	}

	@Override
	public void setTag( Object tag ) {
		super.setTag( tag );
		if ( tag instanceof Trip ) {
			Trip trip = ( Trip ) tag;
			if ( trip != null ) {
				// U+2192 is a rightwards arrow, so a direction of Downtown becomes → Downtown, and
				// a null direction prints as null.
				getViews().title.setText( String.format( "\u2192 %s" , trip.direction ) );
			}
		}
		// The two type checks are independent; a tag matching neither leaves the title unchanged.
		if ( tag instanceof app.maps.client.Route ) {
			app.maps.client.Route route = ( app.maps.client.Route ) tag;
			if ( route != null ) {
				getViews().title.setText( route.summary );
			}
		}
	}
}
