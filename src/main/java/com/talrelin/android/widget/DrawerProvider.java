/*
 * Contract for any object that can hand out a DrawerLayout.
 */
package com.talrelin.android.widget;

public interface DrawerProvider {
	public DrawerLayout getDrawer();
}
