/*
 * Icon for a favourite shortcut, bound through its tag. A FavoriteType tag shows that type's icon
 * as set. A Place tag derives the type from its address label and shows it as set or unset. Any
 * other tag leaves the view hidden, and the checked flag is only stored, never used in drawing.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.talrelin.android.R;
import com.talrelin.android.model.FavoriteType;
import com.talrelin.android.model.Place;

public class FavoritePinView extends ImageView implements Checkable {

	private boolean checked;

	public FavoritePinView( Context context ) {
		super( context );
	}

	public FavoritePinView( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public FavoritePinView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	/**
	 * A null type leaves the view as it was, which after setTag means hidden; otherwise the
	 * description, tint and icon are set before the view is shown.
	 */
	private void bindIcon( FavoriteType f , boolean isSet ) {
		if ( f != null ) {
			setContentDescription( getResources().getString( f.getTitleRes() ) );
			// Multiply filter: opaque white leaves a set favourite unchanged, while half-grey dims
			// an unset one.
			setColorFilter( isSet ? Color.WHITE : 0x80808080 , PorterDuff.Mode.MULTIPLY );
			setImageResource( f.getIconRes() );
			setVisibility( VISIBLE );
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked( boolean checked ) {
		this.checked = checked;
	}

	@Override
	public void setTag( Object tag ) {
		super.setTag( tag );
		// Hidden first, so that only a tag that binds an icon makes it visible again.
		setVisibility( View.GONE );
		if ( tag instanceof FavoriteType ) {
			FavoriteType f = ( FavoriteType ) tag;
			bindIcon( f , true );
		}
		if ( tag instanceof Place ) {
			Place place = ( Place ) tag;
			if ( place != null ) {
				FavoriteType type = FavoriteType.fromLabel( place.address );
				// A Place counts as set when its label maps to the default type or when it has a
				// location; a non-default label with no location gets the unset background and the
				// dimmed icon.
				final boolean isSet = FavoriteType.DEFAULT.equals( type ) || place.location != null;
				setBackgroundResource( isSet ? R.drawable.bg_home_shortcut_set : R.drawable.bg_home_shortcut_unset );
				// Padding is applied after the background, since setting a background may replace
				// the padding with the drawable's own.
				int pad = getResources().getDimensionPixelSize( R.dimen.space_xnormal );
				this.setPadding( pad , pad , pad , pad );
				bindIcon( type , isSet );
			}
		}
	}

	@Override
	public void toggle() {
		setChecked( !checked );
	}
}
