/*
 * Overlay that shows a spinner and an optional status message while work runs. setLoading starts
 * or stops the spinner animation and shows or hides the whole overlay. setMessage, also reached
 * through a CharSequence tag, fills or removes the status text; both share the lazily built
 * holder.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.talrelin.android.R;

public class IndeterminateProgressOverlay extends RelativeLayout {

	private IndeterminateProgressOverlayHolder views;

	public IndeterminateProgressOverlay( Context context ) {
		super( context );
	}

	public IndeterminateProgressOverlay( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public IndeterminateProgressOverlay( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	private IndeterminateProgressOverlayHolder getViews() {
		if ( views == null ) {
			views = new IndeterminateProgressOverlayHolder( this );
		}
		return views;
	}

	public final void setMessage( CharSequence message ) {
		IndeterminateProgressOverlayHolder vh = getViews();
		// Null removes the status line with GONE; any other text, even empty, is shown.
		if ( message != null ) {
			vh.status.setText( message );
			vh.status.setVisibility( VISIBLE );
		}
		else {
			vh.status.setVisibility( GONE );
		}
	}

	public final void setLoading( boolean loading ) {
		IndeterminateProgressOverlayHolder vh = getViews();
		// A layout without a spinner still has its visibility toggled below.
		if ( vh.spinner != null ) {
			if ( loading ) {
				vh.spinner.startAnimation( AnimationUtils.loadAnimation( getContext() , R.anim.driving ) );
			}
			else {
				vh.spinner.clearAnimation();
			}
		}
		// Loading false hides the overlay with GONE, so it takes no layout space.
		setVisibility( loading ? VISIBLE : GONE );
	}

	@Override
	public void setTag( Object tag ) {
		super.setTag( tag );
		// A null or non-text tag leaves the current message unchanged.
		if ( tag instanceof CharSequence ) {
			setMessage( ( CharSequence ) tag );
		}
	}
}
