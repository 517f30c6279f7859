/*
 * Reacts to a city picked in the selector dialog. When the pick differs from the city held in the
 * shared AppComponent, it stores and saves the new city, refetches stops and resets the zone
 * index.
 */
package com.talrelin.android.fragment;

import com.talrelin.android.AppComponent;
import com.talrelin.android.listener.TextListener;

final class NearbyStopsQueryListener implements TextListener {
    final NearbyStopsTask owner;

    NearbyStopsQueryListener(NearbyStopsTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onQueryChanged(String city) {
        AppComponent state = AppComponent.getInstance();
        Object oldValue = state.city;
        // A null on either side counts as a change, so replacing a null city, or choosing null,
        // always runs the update.
        if (!(oldValue != null && city != null && oldValue.equals(city))) {
            state.city = city;
            state.savePreferences(owner.fragment.getHostContext());
            owner.fragment.fetchStopsForSearch();
            owner.fragment.resetZoneIndex();
        }
    }
}
