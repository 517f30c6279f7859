package com.talrelin.android.listener;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;

import com.talrelin.android.view.ViewPager;
import com.talrelin.android.widget.DrawerLayout;

/**
 * Funnels both page selections and tab selections into one TabSwitcher, labelling each as a swipe
 * or a tap.
 */
final class TabSelectionListener implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
    /**
     * Last index passed to the switcher; stays -1 until the first selection.
     */
    private int lastIndex = -1;
    private final TabSwitcher switcher;

    public TabSelectionListener(ActionBar actionBar, ViewPager pager, DrawerLayout drawerLayout, SharedPreferences prefs) {
        this(new TabSwitcher(actionBar, pager, drawerLayout, prefs));
    }

    private TabSelectionListener(TabSwitcher switcher) {
        this.switcher = switcher;
    }

    private void select(int index, String interactionType) {
        // Ignoring a repeat index breaks a feedback loop. TabSwitcher moves the pager and the
        // action bar, which report the same index back here, and the report stops at this check.
        if (this.switcher != null && index != this.lastIndex) {
            this.lastIndex = index;
            this.switcher.selectTab(index, interactionType);
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        select(position, "swipe");
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // A null tab maps to -1, which is dropped while lastIndex still holds its initial -1.
        select(tab == null ? -1 : tab.getPosition(), "tap");
    }

    @Override
    public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }
}
