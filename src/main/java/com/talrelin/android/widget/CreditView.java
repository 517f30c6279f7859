/*
 * Shows one open-source credit entry and opens its license text on tap. Setting a LicenseInfo as
 * the tag fills the title, author, description and URL rows and the license button, creating the
 * view holder on first use. The click handler later reads that same tag back to find which license
 * to show.
 */
package com.talrelin.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.model.LicenseInfo;
import com.talrelin.android.util.IoUtils;

public class CreditView extends LinearLayout implements View.OnClickListener {

	/**
	 * Created by the first LicenseInfo tag and reused for every later tag.
	 */
	private CreditViewHolder views;

	public CreditView( Context context ) {
		super( context );
	}

	public CreditView( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public CreditView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	/**
	 * Null removes the row with GONE so it takes no space; any non-null text, even empty, is
	 * shown.
	 */
	private static void setTextOrHide( TextView view , CharSequence text ) {
		if ( text == null ) {
			view.setVisibility( GONE );
		}
		else {
			view.setText( text );
			view.setVisibility( VISIBLE );
		}
	}

	@Override
	public void onClick( View v ) {
		final int id = v.getId();
		final Context context = v.getContext();
		final Resources res = context.getResources();
		// Only the license button reacts; clicks from other views are ignored.
		if ( R.id.credit_license == id ) {
			Object tag = getTag();
			LicenseInfo credit = tag instanceof LicenseInfo ? ( LicenseInfo ) tag : null;
			// The analytics event uses the license title as its action and the credit name as its
			// label.
			final String action = getResources().getString( credit.license.titleRes );
			final String label = credit.name;
			Analytics.getInstance().trackActionEvent( "tap" , action , label );
			// Any failure while reading the raw license text or building the dialog is caught and
			// dropped, so the tap then shows nothing.
			try {
				AlertDialog.Builder dialog = new AlertDialog.Builder( context );
				dialog.setTitle( credit.license.titleRes );
				dialog.setMessage( IoUtils.readToString( res.openRawResource( credit.license.textRes ) ) );
				dialog.show();
			}
			catch ( Throwable e ) {
				/* nothing */
			}
		}
	}

	@Override
	public void setTag( Object tag ) {
		super.setTag( tag );
		// Tags of other types are stored but leave the rows as they were.
		if ( tag instanceof LicenseInfo ) {
			final LicenseInfo info = ( LicenseInfo ) tag;
			if ( views == null ) {
				views = new CreditViewHolder( this );
			}
			final CreditViewHolder vh = views;
			setTextOrHide( views.title , info.name );
			setTextOrHide( vh.author , info.author );
			setTextOrHide( vh.description , info.text );
			setTextOrHide( vh.url , info.url );
			// With no license the button is removed with GONE rather than left blank.
			if ( info.license != null ) {
				vh.license.setText( info.license.titleRes );
				vh.license.setVisibility( View.VISIBLE );
			}
			else {
				vh.license.setVisibility( View.GONE );
			}
		}
	}
}
