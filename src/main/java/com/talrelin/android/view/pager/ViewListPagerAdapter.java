package com.talrelin.android.view.pager;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {

    private final int layoutResId;
    private final List items;

    public ViewListPagerAdapter(int layoutResId, List items) {
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        final View itemView =
                LayoutInflater
                        .from(container.getContext())
                        .inflate(layoutResId, container, false);

        if (items != null) {
            // The tag holds the item, so the position lookup in getItemPosition can find it later.
            itemView.setTag(items.get(position));
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {

        final int count = container.getChildCount();
        View child;

        // Removes only the first child identical to object, and clears its tag first.
        for (int index = 0; index < count; index++) {
            child = container.getChildAt(index);

            if (isViewFromObject(child, object)) {
                child.setTag(null);
                container.removeView(child);
                return;
            }
        }
    }

    @Override
    public final boolean isViewFromObject(View v, Object object) {
        return v == object;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemPosition(Object object) {

        if (items == null) {
            return POSITION_NONE;
        }

        // Pages are matched by their tagged item. A page whose item is no longer in the list
        // returns POSITION_NONE, so the pager destroys it.
        final int position = items.indexOf((object instanceof View) ? ((View)object).getTag() : object);
        return (position >= 0) ? position : POSITION_NONE;
    }
}
