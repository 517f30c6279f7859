/*
 * Grid view that, with a wrap_content height, measures all of its rows instead of being capped by
 * the parent's height.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridView extends android.widget.GridView {

	public GridView( Context context ) {
		super( context );
	}

	public GridView( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public GridView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	@Override
	protected void onMeasure( int widthMeasureSpec , int heightMeasureSpec ) {
		// With WRAP_CONTENT, the height spec becomes AT_MOST Integer.MAX_VALUE >> 7 (16,777,215
		// px), which fits in a MeasureSpec's size bits, so the grid takes the full height of its
		// rows.
		if ( getLayoutParams().height == LayoutParams.WRAP_CONTENT ) {
			super.onMeasure( widthMeasureSpec , MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 7 , MeasureSpec.AT_MOST ) );
		}
		else {
			super.onMeasure( widthMeasureSpec , heightMeasureSpec );
		}
	}
}
