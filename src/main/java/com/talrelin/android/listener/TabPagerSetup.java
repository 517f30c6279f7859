/*
 * Wires a tab-mode action bar to a ViewPager. One TabSelectionListener receives both swipes and
 * tab taps, the given listener supplies the tabs, and the pager opens on the saved navigation
 * index.
 */
package com.talrelin.android.listener;

import android.app.ActionBar;
import android.content.SharedPreferences;

import com.talrelin.android.view.ViewPager;
import com.talrelin.android.widget.DrawerLayout;
import com.talrelin.android.widget.DrawerProvider;

public final class TabPagerSetup {
    public static void install(android.support.v4.app.FragmentManager fm, ActionBar bar, ViewPager pager, TabListener listener, SharedPreferences prefs) {
        DrawerLayout drawerLayout;
        // Index 1 is used when no preferences are given or no index was saved.
        int index = 1;
        if (prefs != null) {
            index = prefs.getInt("com.talrelin.extra.NAVIGATION_INDEX", 1);
        }
        // Only a listener that also provides a drawer gets that drawer closed on tab changes.
        if (listener instanceof DrawerProvider) {
            drawerLayout = ((DrawerProvider) listener).getDrawer();
        } else {
            drawerLayout = null;
        }
        TabSelectionListener selectionListener = new TabSelectionListener(bar, pager, drawerLayout, prefs);
        pager.setOnPageChangeListener(selectionListener);
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        listener.populate(new ActionBarTabAdder(bar, selectionListener));
        // The tabs must exist before the adapter is set, because the adapter's count and its pages
        // come from the action bar's tabs.
        pager.setAdapter(new TabPagerAdapter(fm, bar));
        pager.setCurrentItem(index, false);
    }
}
