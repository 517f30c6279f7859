/*
 * Background task that pins a place by storing the first given place in the location-queries cache
 * and adding it to that cache's "Pinned" list, then returning the place for onPostExecute in
 * subclasses.
 */
package com.talrelin.android.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.talrelin.android.cache.Cache;
import com.talrelin.android.cache.LocationQueriesCacheHolder;
import com.talrelin.android.model.Place;

public class PinLocationTask extends AsyncTask<Place, Void, Place> {
    private final Cache pinStore;

    public PinLocationTask(Context context) {
        this.pinStore = LocationQueriesCacheHolder.getCache(context);
    }

    @Override
    protected Place doInBackground(Place... places) {
        // Called with no places, nothing is stored and null is the result.
        if (places.length <= 0) {
            return null;
        }
        this.pinStore.put(places[0]);
        this.pinStore.addToList("Pinned", places[0]);
        return places[0];
    }
}
