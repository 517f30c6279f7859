package com.talrelin.android.fragment;

import com.talrelin.android.function.Matcher;
import com.talrelin.android.model.Place;

/**
 * A {@link Matcher} implementation
 * that matches places without an address.
 */

final class UnlinkedItemFilter implements Matcher {

    /**
     * Container reference
     */
    final NavigationDrawerFragment fragment;

    /**
     * Constructor
     */
    UnlinkedItemFilter(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Matches places without an address
     *
     * @param item The item being filtered
     */
    @Override
    public final boolean matches(Object item) {
        // Non-place items never match, and a place matches only when its address is null.
        return (item instanceof Place) && ((((Place) item).address == null));
    }
}
