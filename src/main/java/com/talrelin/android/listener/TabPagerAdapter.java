package com.talrelin.android.listener;

import android.app.ActionBar;
import android.support.v4.app.Fragment;
import android.support.v4.app.z;

import com.talrelin.android.loader.FragmentTask;

/**
 * Pages mirror the action bar tabs: the page at each position comes from the FragmentTask tagged
 * on the tab at that position.
 */
final class TabPagerAdapter extends z {
    private final ActionBar actionBar;

    public TabPagerAdapter(android.support.v4.app.t fm, ActionBar actionBar) {
        super(fm);
        this.actionBar = actionBar;
    }

    @Override
    public final Fragment a(int position) {
        // Every tab must carry a FragmentTask tag, as ActionBarTabAdder sets it.
        return ((FragmentTask) this.actionBar.getTabAt(position).getTag()).createFragment();
    }

    @Override
    public final int b() {
        return this.actionBar.getTabCount();
    }
}
