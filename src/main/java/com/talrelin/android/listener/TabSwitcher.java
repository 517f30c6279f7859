package com.talrelin.android.listener;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;

import com.talrelin.android.activity.LauncherActivity;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.view.ViewPager;
import com.talrelin.android.widget.DrawerLayout;

/**
 * Carries out a tab change everywhere it shows. It moves the pager, selects the action bar item,
 * closes the drawer, saves the index and reports the change to Analytics. Each of the four
 * collaborators may be null and is then skipped.
 */
final class TabSwitcher {
    private final ActionBar actionBar;
    private final DrawerLayout drawer;
    private final ViewPager pager;
    private final SharedPreferences preferences;
    /**
     * Stays -1 until the first selectTab call, which is how that call is kept out of analytics.
     */
    private int selectedIndex = -1;

    public TabSwitcher(ActionBar actionBar, ViewPager pager, DrawerLayout drawer, SharedPreferences preferences) {
        this.actionBar = actionBar;
        this.pager = pager;
        this.drawer = drawer;
        this.preferences = preferences;
    }

    public final void selectTab(int index, String interactionType) {
        Context context = null;
        if (this.pager != null) {
            this.pager.setCurrentItem(index, true);
        }
        if (this.actionBar != null) {
            this.actionBar.setSelectedNavigationItem(index);
        }
        if (this.drawer != null) {
            this.drawer.closeDrawers();
        }
        // Writes only when the stored value differs; commit writes synchronously on the calling
        // thread.
        if (this.preferences != null && this.preferences.getInt("com.talrelin.extra.NAVIGATION_INDEX", 1) != index) {
            this.preferences.edit().putInt("com.talrelin.extra.NAVIGATION_INDEX", index).commit();
        }
        // The very first selection is not reported
        if (this.selectedIndex >= 0 && interactionType != null) {
            // Example: the first selection, index 1, sends no event; a later tap on index 2 sends
            // "tap" with that tab's title. The context comes from the first non-null of pager,
            // drawer and action bar, and stays null if all three are null.
            Analytics analytics = Analytics.getInstance();
            if (this.pager != null) {
                context = this.pager.getContext();
            } else if (this.drawer != null) {
                context = this.drawer.getContext();
            } else if (this.actionBar != null) {
                context = this.actionBar.getThemedContext();
            }
            analytics.trackTargetEvent(interactionType, LauncherActivity.getTabTitle(context, index));
        }
        // Set after reporting, so the check above still sees the earlier value.
        this.selectedIndex = index;
    }
}
