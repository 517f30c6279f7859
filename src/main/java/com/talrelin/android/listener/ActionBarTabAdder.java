/*
 * Implements TabRegistry by adding one action bar tab per call, with the given icon and the shared
 * tab listener.
 */
package com.talrelin.android.listener;

import android.app.ActionBar;

import com.talrelin.android.loader.FragmentTask;

final class ActionBarTabAdder implements TabRegistry {
    private final ActionBar actionBar;
    private final ActionBar.TabListener listener;

    public ActionBarTabAdder(ActionBar actionBar, ActionBar.TabListener listener) {
        this.actionBar = actionBar;
        this.listener = listener;
    }

    @Override
    public final void addTab(int icon, Class cls) {
        ActionBar actionBar = this.actionBar;
        ActionBar.Tab tab = actionBar.newTab();
        tab.setIcon(icon);
        // TabPagerAdapter later reads this FragmentTask tag to build the page at this tab's
        // position.
        tab.setTag(new FragmentTask(cls));
        actionBar.addTab(tab.setTabListener(this.listener));
    }
}
