/*
 * Plain view that paints a reticle in the app's light green as its background once inflated; it
 * draws nothing itself.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talrelin.android.R;
import com.talrelin.android.drawable.ReticleDrawable;
import com.talrelin.android.util.ViewUtils;

public class Crosshair extends View {

    public Crosshair( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

    public Crosshair( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Set in onFinishInflate, so a view built only from code, without inflation, gets no
		// reticle.
		ViewUtils.setBackground( this , new ReticleDrawable( getResources().getColor( R.color.talrelin_light_green ) ) );
	}
}
