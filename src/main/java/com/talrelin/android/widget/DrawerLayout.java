/*
 * Drawer layout subclass that, on a configuration change, resyncs its drawer toggle when one has
 * been set.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

public class DrawerLayout extends android.support.v4.widget.DrawerLayout {

	/**
	 * While this is null, configuration changes do nothing here.
	 */
	private android.support.v4.app.ActionBarDrawerToggle drawerToggle;

	public DrawerLayout( Context context ) {
		super( context );
	}

	public DrawerLayout( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public DrawerLayout( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		// syncState realigns the toggle's indicator with the drawer's open or closed state after
		// the change.
		if ( drawerToggle != null ) {
			drawerToggle.syncState();
		}
	}
}
