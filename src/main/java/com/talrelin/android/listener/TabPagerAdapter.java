package com.talrelin.android.listener;

import android.app.ActionBar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrelin.android.loader.FragmentTask;

/**
 * Supplies the ViewPager with exactly one page for each action bar tab.
 */
final class TabPagerAdapter extends FragmentPagerAdapter {
    private final ActionBar actionBar;

    public TabPagerAdapter(FragmentManager fm, ActionBar actionBar) {
        super(fm);
        this.actionBar = actionBar;
    }

    @Override
    public final Fragment getItem(int position) {
        // Builds the fragment from the FragmentTask that ActionBarTabAdder stored as the tab's
        // tag; a tab whose tag is any other type fails this cast.
        return ((FragmentTask) this.actionBar.getTabAt(position).getTag()).createFragment();
    }

    @Override
    public final int getCount() {
        return this.actionBar.getTabCount();
    }
}
